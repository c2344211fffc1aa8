/*
 * Shows the user's real-name details fetched from the server and lets the user edit two fields,
 * company name and job title, through a dialog. onCreate binds the views and listeners, then sends
 * an encrypted query with request code 2930. The reply arrives in onPostHandle, which fills the
 * screen through showInfo and caches company, fundCompany and profession for later dialogs. Saving
 * in a dialog sends an update with request code 2931, and a successful update starts a fresh query
 * so the screen reloads from the server. Leaving by the back arrow or the back key logs a
 * module-exit record before finishing.
 */
package com.ixlavik.intelligenceportal.activity.personalcenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal.model.my.personcenter.UserRealInfo;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

public class ShiMingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btn_left;

	private TextView text_title;

	private TextView textName;

	private TextView textTel;

	private TextView textIDNum;

	private TextView textFundNum;

	private TextView textSocialNum;

	private TextView textCitizenNum;

	private TextView textCompany;

	private RelativeLayout relateCompany;

	private RelativeLayout relateProfession;

	private TextView textProfession;

	private UserRealInfo userRealInfo;

	private String company;

	private String profession;

	private String fundCompany;

	PersonCenterDialog centerDialog;

	private HttpRequestManager httpManger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcenter_shiming);

		// The manager gets this activity's handler, so replies come back through onPostHandle; it
		// must exist before sendQueryUserRealInfo runs.
		httpManger = new HttpRequestManager(this, mHandler, this);

		initRes();

		setListener();

		// The views must already be bound here, because the reply to this query writes into them
		// through showInfo.
		sendQueryUserRealInfo();
	}

	/**
	 * 资源初始化
	 */
	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		textName = (TextView) findViewById(R.id.textName);
		textTel = (TextView) findViewById(R.id.textTel);
		textIDNum = (TextView) findViewById(R.id.textIDNum);
		textFundNum = (TextView) findViewById(R.id.textFundNum);
		textSocialNum = (TextView) findViewById(R.id.textSocialNum);
		textCitizenNum = (TextView) findViewById(R.id.textCitizenNum);
		textCompany = (TextView) findViewById(R.id.textCompany);
		textProfession = (TextView) findViewById(R.id.textProfession);
		relateCompany = (RelativeLayout) findViewById(R.id.relateCompany);
		relateProfession = (RelativeLayout) findViewById(R.id.relateProfession);

		text_title.setText("实名信息");

	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		relateCompany.setOnClickListener(this);
		relateProfession.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// 记录退出实名信息模块
			RecordManager.getInstance(this).addModuleInOrOut(false, "", "realInfo", "退出实名信息");
			finish();
			break;
		case R.id.relateCompany:
			// Prefers the company the user entered and falls back to the fund company. For
			// example, company "" and fundCompany "X" pre-fills "X", while both empty pre-fills
			// "".
			String nowCompany = "";
			if (company != null && !"".equals(company)) {
				nowCompany = company;
			} else if (fundCompany != null && !"".equals(fundCompany)) {
				nowCompany = fundCompany;
			}
			loginDialog("公司名称 ", nowCompany, "请输入公司名称", 0);
			break;
		case R.id.relateProfession:
			// Turns null into "" so the dialog always gets a non-null starting text.
			if (profession == null || "".equals(profession)) {
				profession = "";
			}
			loginDialog("职务/职称", profession, "请输入职务/职称", 1);
			break;
		}
	}

	/**
	 * OperType selects the field that OK updates: 0 sends the company and 1 sends the position;
	 * any other value makes OK do nothing. len is the length of the starting text, or 0 when it is
	 * null or empty.
	 */
	private void loginDialog(String title, String content, String hint, final int OperType) {
		int len;
		if (null == content || "".equals(content)) {
			len = 0;
		} else {
			len = content.length();
		}
		centerDialog = PersonCenterDialog.newInstance(title, content, hint, len);
		centerDialog.show(getSupportFragmentManager(), "");
		// The listener reads the centerDialog field when it is clicked, so it takes the text from
		// the most recently created dialog.
		centerDialog.setOkListener(new ClickListener() {

			@Override
			public void Onclick() {
				// With no network, only a toast is shown and no request is sent.
				if (NetworkUtils.isNetworkAvailable(ShiMingActivity.this)) {
					if (OperType == 0) {
						sendUpdateUserRealInfo(centerDialog.getEditContent(), "", OperType);
					} else if (OperType == 1) {
						sendUpdateUserRealInfo("", centerDialog.getEditContent(), OperType);
					}
				} else {
					Toast.makeText(ShiMingActivity.this, "网络未连接", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * 发送查询实名信息请求
	 */
	private void sendQueryUserRealInfo() {
		// 发送请求查询实名信息
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			// The loading popup is shown only if it is not already visible; onPostHandle dismisses
			// it.
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		httpManger.sendEncryptedRequest(2930, params);
	}

	/**
	 * 发送修改实名信息请求，type为0时修改公司名称，否则修改职务/职称
	 */
	final void sendUpdateUserRealInfo(String company, String position, int type) {
		// 发送请求修改实名信息
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		// Each request carries only one field. Type 0 sends company and any other type sends
		// position, so the unused argument is ignored.
		if (type == 0) {
			params.put("company", company);
		} else {
			params.put("position", position);
		}
		httpManger.sendEncryptedRequest(2931, params);
	}

	@Override
	protected void onPostHandle(int requestCode, Object object, boolean stateSuc, int totalPage, String message) {
		super.onPostHandle(requestCode, object, stateSuc, totalPage);

		// The popup is dismissed after both success and failure.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (stateSuc) {
			switch (requestCode) {
			case 2930:
				userRealInfo = (UserRealInfo) object;
				showInfo(userRealInfo);
				break;
			// Querying again after an update refreshes both the views and the cached fields that
			// the dialogs use for pre-fill.
			case 2931:
				sendQueryUserRealInfo();
				break;
			}
		} else {
			// A failure with a null or empty message shows nothing.
			if (message != null && !"".equals(message)) {
				Toast.makeText(ShiMingActivity.this, message, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 赋值实名信息
	 * 
	 * @param userRealInfo
	 */
	private void showInfo(UserRealInfo userRealInfo) {
		Resources res = this.getResources();
		textName.setText(userRealInfo.getUserName());
		textTel.setText(userRealInfo.getMobile());
		textIDNum.setText(userRealInfo.getIdNumber());
		textFundNum.setText(userRealInfo.getGjjNumber());
		textSocialNum.setText(userRealInfo.getSocialNumber());
		textCitizenNum.setText(userRealInfo.getCitizenNumber());
		textCitizenNum.setText(userRealInfo.getCitizenNumber());

		// These cached values pre-fill the company dialog in onClick; fundCompany is used only as
		// the fallback there.
		company = userRealInfo.getCompany();
		fundCompany = userRealInfo.getGjjCompany();
		if (null != company && !"".equals(company)) {
			textCompany.setText(company);
			textCompany.setTextColor(res.getColor(com.ixlavik.zxing.client.android.R.color.color_3));
		} else {
			// An empty value shows the "添加" (add) prompt in orange instead of a blank field.
			textCompany.setText("添加");
			textCompany.setTextColor(res.getColor(R.color.bind_orange));
		}
		profession = userRealInfo.getPosition();
		if (profession != null && !"".equals(profession)) {
			textProfession.setText(profession);
			textProfession.setTextColor(res.getColor(com.ixlavik.zxing.client.android.R.color.color_3));
		} else {
			textProfession.setText("添加");
			textProfession.setTextColor(res.getColor(R.color.bind_orange));
		}

	}

	/**
	 * Logs the same exit record as the back arrow in onClick, so both ways out are recorded.
	 */
	@Override
	public void onBackPressed() {
		// 记录退出实名信息模块
		RecordManager.getInstance(this).addModuleInOrOut(false, "", "realInfo", "退出实名信息");
		finish();
	}

}
