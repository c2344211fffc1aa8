/*
 * Shows help images for a module in an auto-scrolling ViewFlow and offers a button that logs out
 * to the login screen. onCreate reads moduleid and title from the intent, sends request 154 with
 * moduleid and shows the popup dialog. onPostHandle passes JSON replies to request 154 to setData,
 * which builds image URLs and reruns initView to fill the carousel, and the dialog is dismissed
 * after every reply.
 */
package com.ixlavik.intelligenceportal.activity.family;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.components.taptwo.CircleFlowIndicator;
import com.ixlavik.intelligenceportal.components.taptwo.ViewFlow;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.family.water.ImageGalleryAdapter;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮助页面
 */
public class HelpActivity extends BaseActivity {
	/**
	 * Read from the intent and sent as the only request parameter.
	 */
	private String moduleid;
	// 返回按钮，标题
	private RelativeLayout butLeft;
	private TextView textTitle;
	private HttpRequestManager http;
	private ViewFlow viewFlow;
	private CircleFlowIndicator circleFlowIndicator;
	// 图片适配器
	private ImageGalleryAdapter imageAdapter;
	/**
	 * Full image URLs. setData replaces the list for each reply.
	 */
	private List<String> picList;
	private Button buttonLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_help);
		viewFlow = (ViewFlow) findViewById(R.id.city_viewflow);
		circleFlowIndicator = (CircleFlowIndicator) findViewById(R.id.city_viewflowindic);
		moduleid = getIntent().getStringExtra("moduleid");
		// 初始化标题头部
		butLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setTextColor(getResources().getColor(
				R.color.color_first_title));
		buttonLogin = (Button) findViewById(R.id.help_login);
		buttonLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The logout steps run in order: leave test mode, log the use, close this screen,
				// store the "loginout" flag, stop the XMPP service, close the other activities
				// except the login screen's current instance, then open LoginActivity.
				UserPrefs.testEnabled=false;
				logUse("login");
				finish();
				SharedPreferences instance = getApplication()
						.getSharedPreferences("spName", Context.MODE_PRIVATE);
				// commit writes the flag synchronously, so it is stored before the service is
				// stopped and the activities are closed.
				instance.edit().putInt("loginout", 1).commit();

				IpApplication.getInstance().stopXmppService();
				Intent intent = new Intent(HelpActivity.this,
						com.ixlavik.intelligenceportal.activity.login.LoginActivity.class);
				IpApplication.getInstance().killOtherActivities(
						com.ixlavik.intelligenceportal.activity.login.LoginActivity
								.getInstance());
				startActivity(intent);
			}
		});
		butLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		butLeft.setVisibility(View.VISIBLE);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			textTitle.setText(title);
		}
		http = new HttpRequestManager(this, mHandler);
		picList = new ArrayList<String>();
		// picList is still empty here, so this call changes nothing; setData calls it again once
		// the images arrive.
		initView();
		Map<String, String> params = new HashMap<String, String>();
		params.put("moduleid", moduleid);
		http.sendRequest(154, params, true);
		// The dialog stays up until onPostHandle dismisses it.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	// 初始化视图
	private void initView() {
		// A null or empty list leaves the ViewFlow untouched.
		if (picList != null && picList.size() > 0) {
			imageAdapter = new ImageGalleryAdapter(this, picList);
			viewFlow.setCount(picList.size());
			viewFlow.setAdapter(imageAdapter);
			viewFlow.setFlowIndicator(circleFlowIndicator);
			viewFlow.setSelection(0);
			viewFlow.startAutoFlow();
			// With a single image the dot indicator is hidden.
			if (picList.size() == 1) {
				circleFlowIndicator.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPostHandle(int requestType, Object result, boolean isJson,
			int statusCode) {
		super.onPostHandle(requestType, result, isJson, statusCode);
		// Non-JSON results and other request types are ignored, but the dialog is still dismissed
		// below.
		if (isJson) {
			switch (requestType) {
			case 154:
				setData(result);
				break;
			}
		}
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param result
	 */
	private void setData(Object result) {
		// If "picList" is missing, optJSONArray returns null, the loop is skipped and the list
		// stays empty.
		JSONObject json = (JSONObject) result;
		JSONArray jsonArray = json.optJSONArray("picList");
		picList = new ArrayList<String>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			// optString gives "" for a missing PICURL, leaving only the prefix as that entry's
			// URL.
			picList.add(ServerConfig.picUrlPrefix
					+ jsonArray.optJSONObject(i).optString("PICURL"));
		}
		initView();
	}
}
