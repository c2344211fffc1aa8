/*
 * Shows the user's referral QR code and related actions: initTitle builds the code from the
 * configured "qrcodeurl" prefix plus the user id and wires the back, copy, friends and history
 * buttons, and onCreate then asks the server for the role list with request 2622. A successful
 * reply reveals the common-friends button only when a role with key "tuijian" is present. onResume
 * forces full screen brightness and onPause hands brightness back to the system. The Volley queue
 * created in onCreate is stopped in onDestroy.
 */
package com.ixlavik.intelligenceportal.activity.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.samples.R;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.setting.RoleEntity;
import com.ixlavik.intelligenceportal.model.setting.RoleList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.QrBitmapGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRCodeActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private static final boolean D = false;
	@SuppressWarnings("unused")
	private static final String TAG = "QRCodeActivity";
	private ImageView imageView;
	private View mBtnBack;
	private TextView mTvTitle;
	private ArrayList<String> mPicList;
	private Button btn_copy;
	private Button btn_history;
	private Button btn_commfriend;
	RequestQueue requestQueue;
	HttpRequestManager httpClient;
	private List<RoleEntity> roleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_grid);
		requestQueue = Volley.newRequestQueue(this);
		// Created before initTitle and sendQueryRoleList, since the role request goes through this
		// shared client and its replies come back through onPostHandle.
		httpClient = new HttpRequestManager(this, mHandler, this);
		roleList = new ArrayList<RoleEntity>();
		initTitle();
		sendQueryRoleList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 关闭屏幕亮度增强，否则当本画面不显示时，将系统屏幕亮度一直设为最亮
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// -1.0f is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, which returns control to
		// the user's system setting.
		lp.screenBrightness = -1.0f;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 屏幕亮度增强
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 1.0f is the maximum override, applied only while this screen is in the foreground.
		lp.screenBrightness = 1.0f;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers so no pending requests run after the activity is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * 查询角色列表的请求
	 */
	private void sendQueryRoleList() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// The role list request carries no parameters.
		Map<String, String> infoMap = new HashMap<String, String>();
		httpClient.sendEncryptedRequest(2622,
				infoMap);
	}

	@Override
	protected void onPostHandle(int msgType, Object resp, boolean bSuccess,
			int rspCode) {
		super.onPostHandle(msgType, resp, bSuccess, rspCode);
		// This shorter overload only closes the loading dialog.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
	}

	@Override
	protected void onPostHandle(int msgType, Object resp, boolean bSuccess,
			int rspCode, String rspDesc) {
		super.onPostHandle(msgType, resp, bSuccess, rspCode, rspDesc);
		super.onPostHandle(msgType, resp, bSuccess, rspCode);
		if (bSuccess) {
			switch (msgType) {
			case 2622:
				RoleList roleModel = (RoleList) resp;
				roleList = roleModel.getRoleList();
				// Scans the roles in order and stops at the first "tuijian" key; with none, the
				// button keeps its layout visibility.
				for (int i = 0; i < roleList.size(); i++) {
					if ("tuijian".equals(roleList.get(i).getKey())) {
						btn_commfriend.setVisibility(View.VISIBLE);
						break;
					}
				}
				break;
			}
		} else {
			// Any failure with a non-empty description is toasted, whatever the request type.
			if (!"".equals(rspDesc))
				Toast.makeText(this, rspDesc, Toast.LENGTH_LONG).show();
		}
		// The dialog is closed on both success and failure.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
	}

	private void initTitle() {
		mBtnBack = findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.btn_left);
		mTvTitle = (TextView) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.text_title);
		btn_copy = (Button) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.btn_copy);
		btn_commfriend = (Button) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.btn_commfriend);
		btn_history = (Button) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.btn_history);
		imageView = (ImageView) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.setting_qccode_imageView);

		BitmapDrawable draw = (BitmapDrawable) getResources().getDrawable(
				com.ixlavik.zxing.client.android.R.drawable.icon);
		Bitmap bitmap = draw.getBitmap();
		
		// The code is generated only when the key exists and has a non-null value; otherwise the
		// image view keeps its layout image. Example: a value "abc" and user id "42" encode the
		// string "abc42".
		if(IpApplication.configMap.containsKey("qrcodeurl")&&IpApplication.configMap.get("qrcodeurl").getValue()!=null){
			// 生成二维码图片
			Bitmap bitmap1 = QrBitmapGenerator
					.createQrBitmap(IpApplication.configMap.get("qrcodeurl")
							.getValue()
							+ IpApplication.getInstance().getUserId_2());
			imageView.setImageBitmap(bitmap1);
		}
				
		
		// Any other state, including null, hides the history button.
		if ("0".equals(
				IpApplication.getInstance().getRealNameState())) {
			//实名状态为"0"时显示推荐历史按钮
			btn_history.setVisibility(View.VISIBLE);
		} else {
			btn_history.setVisibility(View.GONE);
		}
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mTvTitle.setText("推荐给好友");
		//点击复制信息
		btn_copy.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Only the user id is copied, not the full text encoded in the QR code.
				String strCopy =  IpApplication.getInstance().getUserId_2();
				ClipboardManager myClipboard;    
				myClipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				myClipboard.setText(strCopy);
				Toast.makeText(QRCodeActivity.this, "已复制到剪贴板", Toast.LENGTH_LONG).show();
			}
		});
		//点击打开常用好友
		btn_commfriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both navigation buttons start another screen and leave this one on the back
				// stack.
				Intent intent = new Intent(QRCodeActivity.this,SettingRecomFriendActivity.class);
				startActivity(intent);
			}
		});
		//打开推荐历史
		btn_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QRCodeActivity.this,RecomHistoryActivity.class);
				startActivity(intent);
			}
		});
		mTvTitle.setTextColor(getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.color_first_title));
	}
}
