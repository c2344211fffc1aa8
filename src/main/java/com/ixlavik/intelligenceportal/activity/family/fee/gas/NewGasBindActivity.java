/*
 * Lets the user bind a gas account to a family and then moves on to the gas screens. On start it
 * shows a fixed company name and requests the company list (request 2938); the first company
 * returned becomes the default unless the user has already picked one through
 * FeeChooseCompanyActivity. The chosen company's key decides whether the user types a password or
 * an owner name. A successful bind (request 65) stores the returned id, account and password in
 * PortalDisplayUtils, then requests the family's gas list (request 156). That list decides which
 * screen opens next, and this activity then finishes.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.gas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.FeeChooseCompanyActivity;
import com.ixlavik.intelligenceportal.model.family.fee.CompanyItem;
import com.ixlavik.intelligenceportal.model.family.fee.CompanyList;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasItem;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasItemList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal.utils.ToastUtil;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定燃气
 * 
 */
public class NewGasBindActivity extends BaseActivity implements OnClickListener {
	/**
	 * Request code for FeeChooseCompanyActivity, matched again in onActivityResult.
	 */
	public static final int CHOOSE_COMPANY = 1234;
	private TextView textTitle;
	private RelativeLayout butBack;
	private RelativeLayout butRight;
	private TextView textCompany;
	private EditText edtAccount;
	private EditText edtPassword;
	private RelativeLayout layoutBindcompany;
	private Button butBind;
	private String familyId;
	/**
	 * Stays null until the company list arrives or the user picks a company; sendBindGasRequest
	 * refuses to send while it is null.
	 */
	private CompanyItem choosedCompany;
	private TextView textCompanyName;
	/**
	 * True when the caller asks to re-enter the password for the account already stored as the app
	 * token.
	 */
	private boolean isPasswordChanged;
	private HttpRequestManager http;
	private EditText bind_username;
	private LinearLayout linearPas;
	private LinearLayout linearUserName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gas_bind);
		butBack = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		butRight = (RelativeLayout) findViewById(R.id.btn_right);
		textCompanyName = (TextView) findViewById(R.id.bind_companytext);
		linearPas = (LinearLayout) findViewById(R.id.linearPas);
		linearUserName = (LinearLayout) findViewById(R.id.linearUserName);
		bind_username = (EditText) findViewById(R.id.bind_username);
		butRight.setVisibility(View.GONE);
		textTitle.setText("添加帐号");
		textTitle.setTextColor(this.getResources().getColor(
				R.color.color_new_family));
		butBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Same view as textCompanyName, so the fixed name set below is replaced as soon as
		// setChoosedCompany runs.
		textCompany = (TextView) findViewById(R.id.bind_companytext);
		edtAccount = (EditText) findViewById(R.id.bind_userno);
		edtPassword = (EditText) findViewById(R.id.bind_password);
		layoutBindcompany = (RelativeLayout) findViewById(R.id.bind_companylayout);
		butBind = (Button) findViewById(R.id.bind_bind);
		butBind.setOnClickListener(this);
		// Passed on unchanged to the bind request, the gas-list request and NewGasListActivity.
		familyId = this.getIntent().getStringExtra("familyid");
		textCompany.setText("南京港华燃气有限公司");
		http = new HttpRequestManager(this, mHandler, this);
		isPasswordChanged = getIntent().getBooleanExtra("ispasswordchanged",
				false);
		// In password-changed mode the account field is locked to the stored app token, so only
		// the password can change.
		if (isPasswordChanged) {
			edtAccount.setEnabled(false);
			edtAccount.setText(PortalDisplayUtils.getAppToken());
		}
		layoutBindcompany.setOnClickListener(this);
		// With no network the tip dialog's OK button closes the activity, because binding cannot
		// proceed without the company list.
		if (NetworkUtils.isNetworkAvailable(this)) {
			sendCompayListRequest();
		} else {
			this.makeDialogTips(this.getResources().getString(
					R.string.bind_hasnonettip));
		}
	}

	/**
	 * Builds a modal, non-cancelable tip whose only exit is OK, which dismisses it and finishes
	 * the activity.
	 */
	private void makeDialogTips(String str) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		View navigateView = LayoutInflater.from(this).inflate(
				R.layout.union_tip_window, null);
		navigateView.setBackgroundColor(0xb0000000);
		dialog.setContentView(navigateView);
		dialog.setCancelable(false);
		TextView textTips = (TextView) navigateView.findViewById(R.id.textTips);
		RelativeLayout relateOk = (RelativeLayout) navigateView
				.findViewById(R.id.relateOk);
		textTips.setText(str);
		relateOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Checks the inputs and sends bind request 65; the reply comes back in one of the onPostHandle
	 * overloads.
	 */
	private void sendBindGasRequest() {
		if (choosedCompany == null) {
			ToastUtil.showCenterToast(this, "请先选择公司", Toast.LENGTH_SHORT);
			return;
		}
		String bandingNumber = edtAccount.getText().toString();
		String password = "";
		// For key "00002" the secret sent is the owner-name field (linearUserName); for every
		// other key it is the password field, matching what setChoosedCompany shows.
		if ("00002".equals(choosedCompany.getConfKey())) {
			password = bind_username.getText().toString();
		} else {
			password = edtPassword.getText().toString();
		}
		// Only the first failing check shows a toast: an empty account first, then the empty
		// secret field for the current company type.
		if (bandingNumber.equals("")) {
			ToastUtil.showCenterToast(this, "请输入用户号", Toast.LENGTH_SHORT);
		} else if (!"00002".equals(choosedCompany.getConfKey())
				&& password.equals("")) {

			ToastUtil.showCenterToast(this, "请输入密码", Toast.LENGTH_SHORT);
		} else if ("00002".equals(choosedCompany.getConfKey())
				&& password.equals("")) {
			ToastUtil.showCenterToast(this, "请输入户主姓名", Toast.LENGTH_SHORT);
		} else {
			// A null company name or code becomes the text "null" through the "" + concatenation.
			Map<String, String> map = new HashMap<String, String>();
			map.put("familyId", familyId);
			map.put("bandingAccountName", "");
			map.put("bandingType", "3");
			map.put("bandingAccount", bandingNumber);
			map.put("bandingPassword", password);
			map.put("orgCode", "" + choosedCompany.getConfKey());
			map.put("orgName", "" + choosedCompany.getConfName());
			map.put("agentCode", "" + choosedCompany.getConfCode());
			http.sendEncryptedRequest(65, map);
			// The shared progress dialog is shown only if it is not already up; onPostHandle
			// dismisses it.
			if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker keeps the previous company.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_COMPANY:
				this.setChoosedCompany((CompanyItem) data
						.getSerializableExtra("company"));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Switches between the owner-name and password rows so that only the field sendBindGasRequest
	 * will read is visible.
	 */
	private void setChoosedCompany(CompanyItem company) {
		this.choosedCompany = company;
		textCompanyName.setText(this.choosedCompany.getConfName());
		if ("00002".equals(company.getConfKey())) {
			linearUserName.setVisibility(View.VISIBLE);
			linearPas.setVisibility(View.GONE);
		} else {
			linearUserName.setVisibility(View.GONE);
			linearPas.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_companylayout:
			Intent intent = new Intent(this, FeeChooseCompanyActivity.class);
			// Hands the current choice to the picker, which may be null before the list has
			// loaded.
			intent.putExtra("company", this.choosedCompany);
			intent.putExtra("type", 3);
			startActivityForResult(intent, CHOOSE_COMPANY);
			break;
		case R.id.bind_bind:
			sendBindGasRequest();
			break;
		default:
			break;
		}

	}

	/**
	 * Called only after a successful bind; its result goes to setDataList.
	 */
	private void sendGasRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("familyId", familyId);
		http.sendEncryptedRequest(156, map);
	}

	private void sendCompayListRequest() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "RQ");
		http.sendEncryptedRequest(2938, map);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * Closes the progress dialog for every reply, then sends each successful reply to its handler
	 * by request id.
	 */
	@Override
	protected void onPostHandle(int requestId, Object result, boolean success,
			int resultCode) {
		super.onPostHandle(requestId, result, success, resultCode);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (requestId) {
			case 65:
				setData(result);
				break;
			case 2938:
				setDataDictionaryConfig(result);
				break;
			case 156:
				setDataList(result);
				break;

			default:
				break;
			}
		} else {
			switch (requestId) {

			case 65:
				// Bind failure without a server message, shown as a toast so the user can retry.
				Toast.makeText(this, "用户帐号或密码有误", Toast.LENGTH_SHORT).show();
				break;
			case 2938:
				// If the company list fails, the tip dialog finishes the activity, since no
				// company could be chosen.
				this.makeDialogTips(this.getResources().getString(
						R.string.bind_companylisterrortip));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Uses the first company only when the user has not picked one; the list must hold at least
	 * one item.
	 */
	private void setDataDictionaryConfig(Object result) {
		CompanyList list = (CompanyList) result;
		List<CompanyItem> companyList = list.getConfigEntityList();
		if (this.choosedCompany == null) {
			this.setChoosedCompany(companyList.get(0));
		}
	}

	/**
	 * Shows a dismiss-only dialog with a fixed title and message; unlike makeDialogTips, it leaves
	 * the activity open.
	 */
	private void makeDialog() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		View personNumView = LayoutInflater.from(this).inflate(
				R.layout.nfc_unuserful, null);
		TextView title = (TextView) personNumView
				.findViewById(R.id.dialog_title);
		TextView message = (TextView) personNumView
				.findViewById(R.id.dialog_message);
		title.setText("查询失败");
		message.setText("帐号或密码错误，请重新输入。");
		message.setTextColor(getResources()
				.getColor(R.color.family_darkgray));
		dialog.setContentView(personNumView);
		Button butOk = (Button) personNumView.findViewById(R.id.ok);
		butOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Result of request 156; chooses the next screen and always finishes this one.
	 */
	private void setDataList(Object result) {
		if (isPasswordChanged) {
			GasItemList list = (GasItemList) result;
			List<GasItem> gasList = list.getGasList();
			// find whether has the account before
			int index = 0;
			for (int i = 0; i < gasList.size(); i++) {
				if (gasList.get(i).getBandingAccount()
						.equals(PortalDisplayUtils.getAppToken())) {
					index = i;
					break;
				}
			}
			Intent intentGas = new Intent(this, NewGasActivity.class);
			intentGas.putExtra("gasitem", gasList.get(index));
			// Overwrites the shared account state with the chosen item, so NewGasActivity and
			// later requests use its id, account and password.
			PortalDisplayUtils.setAccountId(gasList.get(index).getId());
			PortalDisplayUtils.setAppToken(gasList.get(index).getBandingAccount());
			PortalDisplayUtils.setDeviceId(gasList.get(index).getBandingPassword());
			intentGas.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intentGas);
		} else {
			// In normal mode the user goes to the gas list of this family.
			Intent intent = new Intent(this, NewGasListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("familyid", familyId);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Saves the bound account returned by the server into PortalDisplayUtils before requesting the
	 * gas list, so later screens read the new credentials.
	 */
	private void setData(Object result) {
		JSONObject object = (JSONObject) result;
		PortalDisplayUtils.setAccountId(object.optString("id"));
		PortalDisplayUtils.setAppToken(object.optString("bandingAccount"));
		PortalDisplayUtils.setDeviceId(object.optString("bandingPassword"));
		this.sendGasRequest();

		Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Re-enables PortalDisplayUtils when this screen goes away, whatever path closed it.
		PortalDisplayUtils.setEnabled(true);
	}

	/**
	 * Overload that also receives a server message; here only bind request 65 is handled.
	 */
	@Override
	protected void onPostHandle(int what, Object result, boolean success,
			int code, String msg) {
		super.onPostHandle(what, result, success, code);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (what) {
			case 65:
				setData(result);
				break;
			}
		} else {
			switch (what) {
			case 65:
				// A non-empty server message is shown as it is; otherwise a generic bind-failure
				// toast appears.
				if (msg != null && !"".equals(msg)) {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();

				}

				break;
			}
		}
	}
}
