/*
 * Lists the water accounts bound to a family, taken from the "familyid" extra, and reloads them
 * with request 509 each time the screen resumes. setData saves the account numbers in the
 * application under "water_accounts", then branches on the count. One account opens
 * NewWaterActivity directly, several accounts show the list, and none opens NewWaterBindActivity;
 * in the first and last cases this screen closes. The right button opens a dialog that starts the
 * add flow or switches the adapter's mode. A successful 67 (unbind) response reloads the list
 * without a dialog.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.water;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.family.water.WaterAccountAdapter;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterInfo;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 水费查询账户列表页面
 */
public class NewWaterListActivity extends BaseActivity implements OnClickListener {

	private HttpRequestManager http;
	private TextView textTitle;
	private RelativeLayout btnLeft;
	private RelativeLayout btnRight;
	private ListView accountList;
	private TextView textInfoSource;
	private RelativeLayout layoutContent;
	String familyId;
	WaterAccountList list;
	WaterAccountAdapter adapter;
	/**
	 * Set by each successful 509 response. onItemClick indexes into it by position, so it must
	 * stay the same list the adapter shows.
	 */
	List<WaterInfo> accounts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_accountlist);
		layoutContent = (RelativeLayout) findViewById(R.id.water_content);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		familyId = this.getIntent().getStringExtra("familyid");
		btnRight = (RelativeLayout) findViewById(com.dalravia.fangxun.R.id.btn_right);
		accountList = (ListView) findViewById(R.id.water_accountlist);
		http = new HttpRequestManager(this, mHandler, this);
		textInfoSource = (TextView) findViewById(R.id.water_infosource);
		textTitle.setText("水费查询");
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		accountList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only mode 0 opens the account detail screen; taps in any other mode do nothing
				// here.
				switch (adapter.getMode()) {
				// 0: 普通浏览模式
				case 0:
					WaterInfo info = accounts.get(position);
					Intent history = new Intent(NewWaterListActivity.this, NewWaterActivity.class);
					history.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					history.putExtra("familyid", familyId);
					history.putExtra("info", info);
					startActivity(history);
					break;
				default:
					break;
				}
			}
		});

		// The dialog shown here covers the first load started in onResume and is dismissed in
		// onPostHandle.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	private void sendAccountListRequest(boolean showDialog) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("familyId", familyId);
		// 509: 水费账户列表
		http.sendRequest(509, paramMap, showDialog);
	}

	/**
	 * Reloading on every resume lets accounts added or changed on other screens show up when the
	 * user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		sendAccountListRequest(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case com.dalravia.fangxun.R.id.btn_right:
			showOperateDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * The edit, delete and cancel choices act only when an adapter exists, which means a list of
	 * two or more accounts has been loaded. Otherwise the dialog stays open. The add choice always
	 * opens the bind screen with water_oper set to "water_add".
	 */
	public void showOperateDialog() {
		View dialogContentView = getLayoutInflater().inflate(R.layout.water_operate, null);
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(dialogContentView);
		dialog.getWindow().setWindowAnimations(R.style.mystyle);
		LinearLayout layoutAdd = (LinearLayout) dialogContentView.findViewById(R.id.water_add);
		LinearLayout layoutEdit = (LinearLayout) dialogContentView.findViewById(R.id.water_edit);
		LinearLayout layoutDelete = (LinearLayout) dialogContentView.findViewById(R.id.water_delete);
		LinearLayout layoutCancel = (LinearLayout) dialogContentView.findViewById(R.id.water_cancel);
		OnClickListener l = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.water_add:
					Intent add = new Intent(NewWaterListActivity.this, NewWaterBindActivity.class);
					add.putExtra("water_oper", "water_add");
					add.putExtra("familyid", familyId);
					startActivity(add);
					dialog.dismiss();
					break;
				case R.id.water_edit:
					if (adapter != null) {
						adapter.setMode(1);
						dialog.dismiss();
					}
					break;
				case R.id.water_delete:
					if (adapter != null) {
						adapter.setMode(2);
						dialog.dismiss();
					}
					break;
				case R.id.water_cancel:
					if (adapter != null) {
						adapter.setMode(0);
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
		layoutAdd.setOnClickListener(l);
		layoutEdit.setOnClickListener(l);
		layoutCancel.setOnClickListener(l);
		layoutDelete.setOnClickListener(l);
		dialog.show();
	}

	@Override
	protected void onPostHandle(int flag, Object data, boolean success, int statusCode) {
		super.onPostHandle(flag, data, success, statusCode);
		if (success) {
			switch (flag) {
			case 509:
				setData(data);
				break;
			// 67: 解绑
			case 67:
				Toast.makeText(this, "解绑成功", Toast.LENGTH_SHORT).show();
				// Reloads quietly with showDialog false so the list reflects the unbinding.
				sendAccountListRequest(false);
				break;
			default:
				break;
			}
		} else {
			switch (flag) {
			case 509:
				// A failed load closes the screen only while the list has never been shown. After
				// the list has been shown, a later failure keeps the old list in place.
				if (layoutContent.getVisibility() != View.VISIBLE) {
					finish();
				}
				break;
			case 67:
				Toast.makeText(this, "解绑失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				// Failures for any other request flag show the network error that matches
				// statusCode.
				ReservationUtil.showNetWorkError(this,statusCode);
				break;
			}
		}
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
	}

	private void setData(Object data) {
		list = (WaterAccountList) data;
		accounts = list.getDetails();
		List<String> addrs = new ArrayList<String>();
		for (int i = 0; i < accounts.size(); i++) {
			addrs.add(accounts.get(i).getAccount());
		}
		// The account numbers are stored before the branch, so later screens can read them even
		// when this screen closes at once.
		IpApplication.getInstance().setAccounts(addrs, "water_accounts");
		if (accounts.size() == 1) {
			WaterInfo info = accounts.get(0);
			Intent intent = new Intent(this, NewWaterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("familyid", familyId);
			intent.putExtra("info", info);
			startActivity(intent);
			finish();
		} else if (accounts.size() > 1) {
			layoutContent.setVisibility(View.VISIBLE);
			// A new adapter is built on every reload, replacing the previous one and its mode.
			adapter = new WaterAccountAdapter(this, http, accounts, familyId);
			accountList.setAdapter(adapter);

		} else {
			// With no accounts, the bind screen opens without the water_oper extra, unlike the add
			// choice in the operate dialog.
			Intent intent = new Intent(this, NewWaterBindActivity.class);
			intent.putExtra("familyid", familyId);
			startActivity(intent);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PortalDisplayUtils.setEnabled(true);
	}
}
