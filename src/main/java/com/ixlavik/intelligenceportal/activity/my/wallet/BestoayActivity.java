/*
 * Wallet home screen. On each resume it requests the activity list (code 2956) and the account
 * info (code 2947) through HttpRequestManager. onPostHandle handles the responses by request code:
 * it fills the name, phone, ID and balance labels and shows or hides the activity row. A password
 * reset starts from a popup supplied by WalletPayPopupWindow. The popup sends message 11 with the
 * password to MHandler, which sends request 2953. The progress dialog mPopupDialog is shown before
 * each request and dismissed on any response. The activity row opens ActivityWebViewActivity with
 * a URL built from the first item of activityList.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.wallet.utils.WalletPayPopupWindow;
import com.ixlavik.intelligenceportal.model.my.wallet.ActivityOneItem;
import com.ixlavik.intelligenceportal.model.my.wallet.ActivityOneList;
import com.ixlavik.intelligenceportal.model.my.wallet.EpayUser;
import com.ixlavik.intelligenceportal.model.my.wallet.WalletBase;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.utils.KeyboardUtils;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal.utils.ToastUtil;
import com.ixlavik.intelligenceportal.utils.popup.PopupHelper;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 翼支付首页面
 */
public class BestoayActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btn_left;
	private TextView text_title;

	// 显示信息
	private TextView textName, textMobile, textIdNum, textMoney;

	// 充值按钮
	private Button btnCharge;

	// 请求网络类
	private HttpRequestManager httpManger;

	// 当前用户账户信息
	private WalletBase walletBase;

	// 查询当前用户活动列表（集合的第一个数据代表当前的活动）
	private List<ActivityOneItem> activityList;
	// 查询订单、重置密码、活动
	private RelativeLayout relateQueryOrder, relateResetPas, relateActivity;
	// 登录、重置密码窗口
	private WalletPayPopupWindow walletPayPopupWindow;

	private PopupWindow tipPop;

	/**
	 * Width read from a dimension resource and passed to every ToastUtil toast here.
	 */
	private int tipWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_bestoay);
		// Starts as an empty list so it is non-null before the first 2956 response arrives.
		activityList = new ArrayList<ActivityOneItem>();
		httpManger = new HttpRequestManager(this, mHandler, this);
		tipWidth = (int) getResources().getDimension(R.dimen.wallet_tip_width);
		// MHandler is the one that receives message 11 with the password typed into the popup.
		walletPayPopupWindow = WalletPayPopupWindow
				.getInstance(this, MHandler);
		initRes();
		//分享按钮初始化
		ShareManager.getInstance().initShareButton(this, "qianbao");
	}

	/**
	 * 初始化控件
	 */
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		textName = (TextView) findViewById(R.id.textName);
		textMobile = (TextView) findViewById(R.id.textMobile);
		textIdNum = (TextView) findViewById(R.id.textIdNum);
		textMoney = (TextView) findViewById(R.id.textMoney);

		btnCharge = (Button) findViewById(R.id.btnCharge);

		relateQueryOrder = (RelativeLayout) findViewById(R.id.relateQueryOrder);
		relateResetPas = (RelativeLayout) findViewById(R.id.relateResetPas);
		relateActivity = (RelativeLayout) findViewById(R.id.relateActivity);

		text_title.setText("翼支付");

		btn_left.setOnClickListener(this);
		btnCharge.setOnClickListener(this);

		relateQueryOrder.setOnClickListener(this);
		relateResetPas.setOnClickListener(this);
		relateActivity.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.relateActivity:
			Intent activityIntent = new Intent(BestoayActivity.this,
					ActivityWebViewActivity.class);
			// 分享参数
			activityIntent.putExtra(ActivityWebViewActivity.KEY_Share, "epayActivity");
			activityIntent.putExtra(ActivityWebViewActivity.WEBVIEW_TITLE,
					"翼支付多重好礼");
			// Builds activityURL + "?userId=<id>&activityKey=epay001&activityMark=<mark>". This
			// assumes activityURL has no query string of its own. get(0) relies on the row being
			// made visible only after a response whose first item is non-null.
			activityIntent.putExtra(ActivityWebViewActivity.WEBVIEW_URL,
					activityList.get(0).getActivityURL() + "?userId="
							+ IpApplication.getInstance().getUserId_2()
							+ "&activityKey="
							+ "epay001"
							+ "&activityMark=" + activityList.get(0).getActivityMark());
			startActivity(activityIntent);
			break;
		case R.id.btnCharge:// 充值
			Intent rechargeIntent = new Intent(BestoayActivity.this,
					WalletRechargeActivty.class);
			startActivity(rechargeIntent);
			break;
		case R.id.relateQueryOrder:// 查询订单
			Intent queryOrderIntent = new Intent(BestoayActivity.this,
					QueryToadyOrderActivity.class);
			startActivity(queryOrderIntent);
			break;
		case R.id.relateResetPas:// 重置密码
			// An empty string clears the popup's input field before it is shown.
			showTipWindow("");
			break;

		default:
			break;
		}
	}

	/**
	 * 当界面显示，发送请求重新获取数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// When the reset popup is not open, both queries are sent again.
		if (tipPop == null || !tipPop.isShowing()) {
			sendQueryEpayUserActivityList();
			sendQueryePayBindRealName();
		}
		// When the popup is open, it is dismissed and shown again with the text from
		// getLoginEditText, so typed input is kept; no data is fetched in this case.
		if (tipPop != null && tipPop.isShowing()) {
			tipPop.dismiss();
			showTipWindow(walletPayPopupWindow.getLoginEditText());
		}
	}

	/**
	 * 查询当前用户的翼支付账户信息
	 */
	private void sendQueryePayBindRealName() {
		if (mPopupDialog != null) {
			if (!mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		// The same three identity fields are sent with the password reset request.
		params.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		params.put("accountName", IpApplication.MY_NICKNAME);
		params.put("idnumber", IpApplication.getInstance().getIdNumber());
		httpManger.sendEncryptedRequest(2947, params);

	}

	@Override
	protected void onPostHandle(int requestCode, Object result,
			boolean isSuccess, int responseCode, String errorDesc) {
		super.onPostHandle(requestCode, result, isSuccess, responseCode,
				errorDesc);
		// Dismissed on every response, success or failure. With both resume requests in flight,
		// the first response to arrive closes the dialog.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (isSuccess) {
			switch (requestCode) {
			case 2947:
				EpayUser epayuser = (EpayUser) result;
				walletBase = epayuser.getEpayUser();
				// showData needs walletBase to be non-null, and this is the only place that calls
				// it.
				showData();
				break;
			case 2953:
				// After a successful reset the popup closes before the confirmation toast appears.
				if (tipPop != null && tipPop.isShowing()) {
					tipPop.dismiss();
				}
				ToastUtil.showLongToast(BestoayActivity.this, this
						.getResources().getString(R.string.wallet_epay_reset),
						tipWidth);
				break;
			case 2956:
				ActivityOneList activityOneList = (ActivityOneList) result;
				// The new list replaces the old one and may be null, so the checks below handle
				// null, empty and a null first item.
				activityList = activityOneList.getRecordsList();
				// 显示当前活动信息
				if (activityList == null || activityList.size() == 0
						|| activityList.get(0) == null) {
					relateActivity.setVisibility(View.GONE);
				} else if ("3".equals(activityList.get(0).getActivityMark())
						|| "4".equals(activityList.get(0).getActivityMark())
						|| "5".equals(activityList.get(0).getActivityMark())) {
					relateActivity.setVisibility(View.VISIBLE);
				} else {
					relateActivity.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		} else {
			switch (requestCode) {
			case 2953:
				// A failed reset with a server message clears the password field and shows that
				// message. With no message, the fixed network-failure text is shown.
				if (!(null == errorDesc) && !("").equals(errorDesc)) {
					walletPayPopupWindow.clearLoginEditText();
					ToastUtil.showLongToast(BestoayActivity.this, errorDesc,
							tipWidth);
				} else {
					ToastUtil.showLongToast(BestoayActivity.this, "连接失败，请检查您的网络设置",
							tipWidth);
				}
				break;
			default:
				// Other failures show a toast only when there is a message and are silent
				// otherwise.
				if (!(null == errorDesc) && !("").equals(errorDesc)) {
					Toast.makeText(BestoayActivity.this, errorDesc,
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	/**
	 * 显示数据信息
	 */
	private void showData() {
		textName.setText(IpApplication.MY_NICKNAME);
		// The phone is masked with bounds 3 and 6 and the owner ID with bounds 3 and 13, as fixed
		// values that do not depend on length.
		textMobile.setText(PortalDisplayUtils.maskString(IpApplication
				.getInstance().getTelPhone(), "*", 3, 6));
		textIdNum.setText(PortalDisplayUtils.maskString(
				walletBase.getOwner(), "*", 3, 13));
		textMoney.setText(walletBase.getBalance());
	}

	/**
	 * 登录页面handler
	 */
	private Handler MHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 11 carries the entered password as a String in obj.
			case 11:
				// The keyboard is hidden before the request starts and the progress dialog
				// appears.
				KeyboardUtils.hideKeyboard(BestoayActivity.this);
				String password = (String) msg.obj;
				// 重置密码发送请求
				sendEPayPasswordReset(password);

				break;

			default:
				break;
			}
		}
	};

	final void sendEPayPasswordReset(String password) {
		if (mPopupDialog != null) {
			if (!mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		params.put("accountName", IpApplication.MY_NICKNAME);
		params.put("idnumber", IpApplication.getInstance().getIdNumber());
		params.put("password", password);
		httpManger.sendEncryptedRequest(2953, params);

	}

	/**
	 * 请求翼支付活动
	 */
	private void sendQueryEpayUserActivityList() {
		if (mPopupDialog != null) {
			if (!mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityKey", "epay001");
		httpManger.sendEncryptedRequest(2956, params);
	}

	/***
	 * 设置dialog显示框
	 * 
	 * @param message
	 */
	private void showConfirmDialog(String message) {
		PopupHelper.getInstance().showUnionTip(BestoayActivity.this, message)
				.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);

	}

	/***
	 * 显示登录、重置密码窗口
	 * 
	 * @param message
	 */
	private void showTipWindow(String message) {
		// tipPop now holds the shared popup, so the isShowing checks in onResume and onPostHandle
		// refer to this window.
		tipPop = walletPayPopupWindow.getPopupLogin();
		walletPayPopupWindow.setLoginEditText(message);
		tipPop.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
	}

}
