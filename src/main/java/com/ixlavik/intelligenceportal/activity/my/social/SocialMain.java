/*
 * Shows a social insurance account screen whose content depends on the bind status passed in the
 * launching intent. Only status "0" sends the encrypted 2903 query; status "1" and any other value
 * show a tip dialog that closes the activity. The reply arrives in onPostHandle, which on success
 * fills the header fields, stores the server's reqTime for the next query and adds one row per
 * monthly item, each known type opening a detail activity. A failed query is sent once more,
 * counted by timeOutCount, before a popup reports the error and closes the screen.
 */
package com.ixlavik.intelligenceportal.activity.my.social;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.socialInsurance.SocialDetailActivity;
import com.ixlavik.intelligenceportal.model.my.querysocial.MonthJnItem;
import com.ixlavik.intelligenceportal.model.my.querysocial.SocialPerson;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.popup.PopupHelper;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialMain extends BaseActivity implements OnClickListener {

	private RelativeLayout btn_left;
	private TextView text_title, text_username, text_laborcardnum,
			text_sfzcard;
	private LinearLayout linearItem;
	private RelativeLayout relateKind;

	/**
	 * Reads paydate strings in year-month-day form; monthFormat then writes the parsed date back
	 * as year-month for the row label.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

	// http
	private HttpRequestManager httpManger;

	String accountId;
	private String socialBind;
	/**
	 * Settings key for the server's reqTime. Each query sends the stored value and each successful
	 * reply overwrites it, so it carries over between visits.
	 */
	public static final String REQ_TIME = "reqTime";
	private String reqTime;

	/**
	 * Counts how many times the 2903 query has been sent by this activity instance; onPostHandle
	 * uses it to allow a single retry.
	 */
	private int timeOutCount;
	/**
	 * Kept as a field so the popup's own button listener can dismiss it.
	 */
	PopupWindow tipWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_social_main);
		//init mhandler and contex
		httpManger = new HttpRequestManager(this, mHandler, this);

		// 绑定，加载不同页面
		Intent intent = getIntent();
		accountId = intent.getStringExtra("accountId");
		socialBind = intent.getStringExtra("socialBind");

		timeOutCount = 0;
		
		initRes();
		// The status is compared as a string, so a missing extra falls through to the not-bound
		// branch.
		if("0".equals(socialBind)){//绑定成功
			// 请求参保人员信息
			sendQuerySocialRycbxz();
		}else if ("1".equals(socialBind)) {// 绑定中
			makeDialogTips("正在为您绑定社保账号，绑定可能需要2~3分钟，请稍后查看。");
		} else {// 未绑定
			makeDialogTips("尚未绑定社保！");
		}

	}

	private void initRes() {
		btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);
		text_title = (TextView) this.findViewById(R.id.text_title);
		text_username = (TextView) this.findViewById(R.id.text_username);
		text_laborcardnum = (TextView) this
				.findViewById(R.id.text_laborcardnum);
		text_sfzcard = (TextView) this.findViewById(R.id.text_sfzcard);
		linearItem = (LinearLayout) this.findViewById(R.id.linearItem);
		relateKind = (RelativeLayout) this.findViewById(R.id.relateKind);

		text_title.setText("社保账户");
		btn_left.setOnClickListener(this);
		
		ShareManager.getInstance().initShareButtonWithCapture(this, new View[]{text_laborcardnum,text_sfzcard}, "wosbcx");
	}

	/**
	 * Only the title bar's back button is registered here; data rows get their own anonymous
	 * listeners in showItem.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;

		default:
			break;
		}
	}

	

	
	/**
	 * 请求--------------人员参保险种
	 */
	private void sendQuerySocialRycbxz() {
		// Shows the inherited progress dialog unless it is already up; onPostHandle dismisses it
		// on every reply, success or failure.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		timeOutCount++;
		// Falls back to the given default when no reqTime has been stored yet, as on a first
		// visit.
		reqTime = (String) SettingsPrefs.getSetting(SocialMain.this, "",REQ_TIME);
		Map<String, String> parmas = new HashMap<String, String>();
		parmas.put("accountId", accountId);
		parmas.put("identifier", IpApplication.getInstance().getIdNumber());
		parmas.put("username", IpApplication.MY_NICKNAME);
		parmas.put("reqTime", reqTime);
		// The op code 2903 is what routes the reply to the matching case in onPostHandle.
		httpManger.sendEncryptedRequest(2903, parmas);
	}

	@Override
	protected void onPostHandle(int op, Object obj, boolean isSuccess,
	        int taskId, String errorMsg) {
		super.onPostHandle(op, obj, isSuccess, taskId, errorMsg);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSuccess) {
			switch (op) {
			case 2903:
				showData(obj);
				break;
			}

		} else {
			switch (op) {
			case 2903:
				// Trace: the first send makes the count 1, so a failure resends and makes it 2; a
				// second failure fails the 2 < 2 test and shows the closing popup instead.
				if (timeOutCount < 2) {
					sendQuerySocialRycbxz();
				}else{
					// An empty message is replaced by a generic load-failure text so the popup is
					// never blank.
					if (!"".equals(errorMsg)) {
						showConfirmDialog(errorMsg);
					} else {
						showConfirmDialog("加载数据失败！");
					}
				}
				break;
			// Replies to other op codes only raise a toast, and only when there is a message to
			// show.
			default:
				if (!"".equals(errorMsg)) {
					Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	private void showData(Object obj) {
		SocialPerson socialPerson = (SocialPerson) obj;
		// Persisting the reply's reqTime here is what the next sendQuerySocialRycbxz call reads
		// back.
		SettingsPrefs.putSetting(this, REQ_TIME, socialPerson.getReqTime());
		text_username.setText(socialPerson.getUsername());
		text_laborcardnum.setText(socialPerson.getAccountId());
		text_sfzcard.setText(socialPerson.getIdentifier());
		// The insurance-kind block becomes visible only once a reply has been shown.
		relateKind.setVisibility(View.VISIBLE);
		showItem(socialPerson.getMonthJnList());
	}

	// 月缴信息展示
	private void showItem(List<MonthJnItem> list) {
		int size = list.size();

		// Maps socialType codes to display names; a code missing from the map sets a null name on
		// the row.
		Map<String, String> socialMap = SocialItemCode.getMap();
		for (int i = 0; i < size; i++) {
			MonthJnItem monthJnItem = list.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.new_social_person_item, null);
			TextView textName = (TextView) view.findViewById(R.id.textName);
			LinearLayout linearContent = (LinearLayout) view
					.findViewById(R.id.linearContent);
			TextView textMoney = (TextView) view.findViewById(R.id.textMoney);
			TextView textData = (TextView) view.findViewById(R.id.textData);

			// 险种编号
			final String socialType = monthJnItem.getSocialType();
			// 险种
			textName.setText(socialMap.get(socialType));
			// Set visible for every row first because types 11 and 12 hide it again further down.
			linearContent.setVisibility(View.VISIBLE);

			// 个人缴交
			if (monthJnItem.getMohthtotal() != null
					&& !"".equals(monthJnItem.getMohthtotal())) {
				textMoney.setText(monthJnItem.getMohthtotal());
			}

			// 缴交日期
			String date = monthJnItem.getPaydate();
			if (date != null && !"".equals(date)) {

				try {
					// A year-month-day string is shown as its year-month part followed by the
					// due-month label; if parsing fails, the raw string is shown with the year
					// label instead.
					Date dateTemp = dateFormat.parse(date);
					textData.setText(monthFormat.format(dateTemp) + "月应缴");

				} catch (ParseException e) {
					e.printStackTrace();

					textData.setText(date + "年应缴");

				}
			}
			final String type = socialType;

			// 各保险详情隐藏
			switch (Integer.parseInt(type)) {

			// Types 1, 4, 5, 6 and 7 all open SocialDetailActivity, which tells them apart by the
			// socialType extra; types 8 to 12 each open their own activity.
			case 1:
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 养老详情
						Intent intent = new Intent(SocialMain.this,
								SocialDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 4:
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this,
								SocialDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 5:
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 生育详情
						Intent intent = new Intent(SocialMain.this,
								SocialDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 6:// 公积金
				// For this type the date label set above is overwritten with the balance label.
				textData.setText("余额");
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 公积金详情
						Intent intent = new Intent(SocialMain.this,
								SocialDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 7:
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this,
								SocialDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 8:
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this,
								ResidentsEndowmentDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});

				break;
			case 9:
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this,
								ResidentsMedicalDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 10:
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this,
								CollageMedicalDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 11:// 建筑一体化医疗合计
				// Types 11 and 12 hide the amount and date block, so the row shows only the type
				// name.
				linearContent.setVisibility(View.GONE);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 建筑医保详情
						Intent intent = new Intent(SocialMain.this,
								BuildMedicalDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 12:// 土地征用养老保险合计
				linearContent.setVisibility(View.GONE);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 征地养老详情
						Intent intent = new Intent(SocialMain.this,
								LandEndowmentActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			}
			// Rows are appended to whatever linearItem already holds; showData runs once per
			// successful reply.
			linearItem.addView(view);
		}

	}
	
	/**
	 * 提示框
	 */
	private void showConfirmDialog(String msg) {
		// The single button both dismisses the popup and finishes the activity, so a final query
		// failure always leaves the screen.
		tipWindow = PopupHelper.getInstance().showOneButtonTip(this, msg, "确定",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tipWindow.dismiss();
						finish();
					}
				});
		// Anchored to the layout's R.id.linear view and centred with no offset.
		tipWindow.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER,
				0, 0);
	}

	// 绑定状态提示
	private void makeDialogTips(String title) {

		// A translucent dialog with no title bar, used for the bound-in-progress and not-bound
		// messages.
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		// Touches outside do not close it, so the user reaches the OK button, which also finishes
		// the activity.
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_tip_xml, null);
		dialog.setContentView(view);

		TextView textTips = (TextView) view.findViewById(R.id.textTips);
		Button btnOk = (Button) view.findViewById(R.id.btnOk);

		textTips.setText(title);

		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before finishing so the dialog is not left attached to a finishing
				// activity.
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
}
