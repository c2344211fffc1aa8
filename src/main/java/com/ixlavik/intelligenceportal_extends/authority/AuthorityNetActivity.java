/*
 * Handles an authorization request that another app opens through a URI. The URI data is decrypted
 * and URL-decoded into an app name, a callback scheme and three status values, which later go to
 * AuthorityWebView. onCreate wires the views, parses the parameters, records the app name with
 * RecordManager, then shows one of two panels: the authorize panel for a user already signed in
 * with real-name state "0", or a login form. The form sends request 37, and onPostHandle reads its
 * resultFlag. Both paths end in intentAuthorityWebView, which reads the fields that getAppInfo
 * filled.
 */
package com.ixlavik.intelligenceportal_extends.authority;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.BackPasswordActivity;
import com.ixlavik.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.popup.PopupHelper;
import com.ixlavik.intelligenceportal.view.ProgressMessageDialog;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import examples.MD5;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorityNetActivity extends BaseActivity implements
		View.OnClickListener {

	// appMaps回传
	public final static String APPNAME = "appName";
	/**
	 * These keys serve twice: getAppInfo looks for each one as a substring of a decrypted pair,
	 * and intentAuthorityWebView reuses the callback and three status keys as Intent extra keys,
	 * so renaming one changes both the parsing and what AuthorityWebView receives.
	 */
	public final static String CallBackScheme = "callBackScheme";
	public final static String MynjNameStatus = "mynjNameStatus";
	public final static String MynjMobileStatus = "mynjMobileStatus";
	public final static String MynjIdNumberStatus = "mynjIdNumberStatus";
	public final static String VALUE_NECESSARY = "1";
	public final static String VALUE_OPTIONAL = "2";
	public final static String VALUE_NOTNECESSARY = "3";
	public final static String AESPAS = "";
	/**
	 * getAppInfo strips this prefix, followed by "://", from the incoming data string; the static
	 * block picks it by which variant IpApplication reports.
	 */
	public static String SchemeName = "";
	static {
		if (IpApplication.getInstance().isGaoChun()) {
			SchemeName = "";
		} else if (IpApplication.getInstance().isPuKou()) {
			SchemeName = "";
		} else {
			SchemeName = "";
		}
	}

	/**
	 * Filled only by getAppInfo; a field whose pair is missing or not reached stays null and is
	 * forwarded as a null extra.
	 */
	private String appName;
	private String callBackScheme;
	private String mynjNameStatus, mynjMobileStatus, mynjIdNumberStatus;

	/**
	 * Assigned in showConfirmDialog; the popup's own button listeners dismiss it through this
	 * field, which is set by the time either button can be tapped.
	 */
	PopupWindow serviceTipWindow;
	// 登录提示语
	private LinearLayout loginXml;
	private RelativeLayout unloginXml;
	// 登录
	private Dialog loginDialog;
	AutoCompleteTextView edit_name;
	EditText edit_password;
	ImageButton btn_clearusername, btn_clearpassword;
	private Button btn_login;
	private RelativeLayout relateServicePhone, relateForgetPas, relateRegister;
	// 已经进行过本机登录
	private TextView text_title;
	private RelativeLayout btn_left;
	private TextView textName, textApp, textTip;
	private Button btn_authority;
	private TextView textProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.handmark.pulltorefresh.samples.R.layout.pull_to_refresh_header_horizontal);
		// initRes must run before setLinstener, which attaches listeners to the views it looks up.
		// getAppInfo must run before add3PartLogin and the panel text, because both read appName.
		initRes();
		setLinstener();
		getAppInfo();
		// 添加三方登录跳转的appName
		RecordManager.getInstance(this).add3PartLogin(appName);
		// Only one of the two layouts is visible: the logged-in panel shows the stored user name
		// and the requesting app, and the login form shows otherwise.
		if (booleanLogin()) {
			text_title.setText("我的南京授权");
			unloginXml.setVisibility(View.GONE);
			loginXml.setVisibility(View.VISIBLE);

			textName.setText(IpApplication.getInstance().getUserName());
			textApp.setText(appName);
			textTip.setText(getResources().getString(
					R.string.authority_tip, appName));

		} else {
			text_title.setText("");
			unloginXml.setVisibility(View.VISIBLE);
			loginXml.setVisibility(View.GONE);
		}
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);

		unloginXml = (RelativeLayout) findViewById(R.id.unloginXml);
		loginXml = (LinearLayout) findViewById(R.id.loginXml);

		edit_name = (AutoCompleteTextView) findViewById(R.id.edit_name);
		btn_clearusername = (ImageButton) findViewById(R.id.btn_clearusername);
		edit_password = (EditText) findViewById(R.id.edit_password);
		btn_clearpassword = (ImageButton) findViewById(R.id.btn_clearpassword);
		btn_login = (Button) findViewById(R.id.btn_login);
		relateServicePhone = (RelativeLayout) findViewById(R.id.relateServicePhone);
		relateForgetPas = (RelativeLayout) findViewById(R.id.relateForgetPas);
		relateRegister = (RelativeLayout) findViewById(R.id.relateRegister);

		textName = (TextView) findViewById(R.id.textName);
		textApp = (TextView) findViewById(R.id.textApp);
		textTip = (TextView) findViewById(R.id.textTip);
		btn_authority = (Button) findViewById(R.id.btn_authority);
		textProtocol = (TextView) findViewById(R.id.textProtocol);
		textProtocol.setText(Html.fromHtml(""));
	}

	private void setLinstener() {
		btn_left.setOnClickListener(this);
		btn_clearusername.setOnClickListener(this);
		btn_clearpassword.setOnClickListener(this);

		btn_login.setOnClickListener(this);
		relateServicePhone.setOnClickListener(this);
		relateForgetPas.setOnClickListener(this);
		relateRegister.setOnClickListener(this);

		btn_authority.setOnClickListener(this);
		textProtocol.setOnClickListener(this);

		// The clear button appears only while the field both has text and has focus; typing into
		// an unfocused field hides it.
		edit_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start,
					int lengthBefore, int lengthAfter) {
				if (text != null && text.length() != 0) {
					if (edit_name.isFocused()) {
						btn_clearusername.setVisibility(View.VISIBLE);
					} else {
						btn_clearusername.setVisibility(View.GONE);
					}
				} else {
					btn_clearusername.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start,
					int lengthBefore, int lengthAfter) {
				if (text != null && text.length() != 0) {
					if (edit_password.isFocused()) {
						btn_clearpassword.setVisibility(View.VISIBLE);
					} else {
						btn_clearpassword.setVisibility(View.GONE);
					}
				} else {
					btn_clearpassword.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Covers focus moves that change no text, so the clear button follows focus as well as
		// content; the password field below repeats the same pair of rules.
		edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Editable text = edit_name.getText();
					if (text != null && text.length() != 0) {
						btn_clearusername.setVisibility(View.VISIBLE);
					} else {
						btn_clearusername.setVisibility(View.GONE);
					}
				} else {
					btn_clearusername.setVisibility(View.GONE);
				}
			}
		});

		edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Editable text = edit_password.getText();
					if (text != null && text.length() != 0) {
						btn_clearpassword.setVisibility(View.VISIBLE);
					} else {
						btn_clearpassword.setVisibility(View.GONE);
					}
				} else {
					btn_clearpassword.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same exit path as onBackPressed: isBack is reset before finishing and calling exit.
		case R.id.btn_left:
			IpApplication.isBack = false;
			finish();
			IpApplication.getInstance().exit();
			break;
		// An already signed-in user authorizes with the name, phone and ID number held by
		// IpApplication instead of values from a login response.
		case R.id.btn_authority:
			// 已登陆的授权跳转
			intentAuthorityWebView(IpApplication.getInstance().getUserName(),
					IpApplication.getInstance().getTelPhone(),
					IpApplication.getInstance().getIdNumber());
			break;
		case R.id.btn_clearusername:
			edit_name.setText("");
			break;
		case R.id.btn_clearpassword:
			edit_password.setText("");
			break;
		case R.id.btn_login:
			// The name is checked first, so when both fields are empty only the name toast appears
			// and nothing is sent.
			if (edit_name.getText() != null
					&& !"".equals(edit_name.getText().toString())) {
				if (edit_password.getText() != null
						&& !"".equals(edit_password.getText().toString())) {
					// 登录名编码后发送
					sendLogin(InputValidator.encodeLoginName(edit_name.getText().toString()),
							MD5.getMD5ForSso(edit_password.getText().toString()));
				} else {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.login_password_notnull), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.login_name_notnull),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.relateServicePhone:
			// 客服热线dialog
			showConfirmDialog(getResources().getString(
					R.string.service_call_dial));
			break;
		case R.id.relateForgetPas:
			// The password-reset screen opens only with a network connection, and only then is the
			// loggedIn preference set.
			if (NetworkUtils.isNetworkAvailable(this)) {
				UserPrefs.getInstance(this).loggedIn = true;
				startActivity(new Intent(this, BackPasswordActivity.class));
			} else {
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.relateRegister:
			if (NetworkUtils.isNetworkAvailable(this)) {
				UserPrefs.getInstance(this).loggedIn = true;
				startActivity(new Intent(this, RegisterTypeNewActivity.class));
			} else {
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void showConfirmDialog(String msg) {
		// Two-button popup: the first listener dials, the second only dismisses.
		serviceTipWindow = PopupHelper.getInstance().showTwoButtonTip(this,
				msg, "", "", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 拨号
						serviceTipWindow.dismiss();
						// The flag is set before the dial intent starts, while this activity is
						// still in front.
						UserPrefs.leavingForOtherApp = true;
						Intent callIntent = new Intent(Intent.ACTION_CALL,
								Uri.parse(""
										+ getResources().getString(
												R.string.service_call_num)));
						startActivity(callIntent);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 取消
						serviceTipWindow.dismiss();
					}
				});
		// The popup is centred on the root view with id whole, so that view must exist in the
		// layout.
		serviceTipWindow.showAtLocation(
				(View) findViewById(R.id.whole), Gravity.CENTER,
				0, 0);
	}

	private boolean booleanLogin() {
		// True only when the real-name state equals "0" and the stored user name is non-null and
		// non-empty; either failing sends the user to the login form.
		if ("0".equals(IpApplication.getInstance().getRealNameState())
				&& IpApplication.getInstance().getUserName() != null
				&& !"".equals(IpApplication.getInstance().getUserName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取app信息
	 */
	private void getAppInfo() {
		// A null data string, a string without the prefix or a failed decryption throws, and the
		// catch below leaves every field unset.
		String oriString = this.getIntent().getDataString();
		try {
			// 解密并URL解码传入的参数
			String[] resultsString = URLDecoder.decode(CryptoUtils.decrypt(
					oriString.split(SchemeName + "://")[1], AESPAS), "utf-8").split("&");

			// Example: decoded text "appName=Foo&callBackScheme=bar&mynjNameStatus=1" yields
			// appName "Foo", callBackScheme "bar" and mynjNameStatus "1". Keys are matched with
			// contains in else-if order, so a pair whose text includes "appName" always goes to
			// appName. Only the text up to a second '=' is kept. A pair such as "appName=" has no
			// element after the split, so it throws and the remaining pairs are skipped.
			for (int i = 0; i < resultsString.length; i++) {
				if (resultsString[i].contains(APPNAME)) {
					appName = resultsString[i].split("=")[1];
				} else if (resultsString[i].contains(CallBackScheme)) {
					callBackScheme = resultsString[i].split("=")[1];
				} else if (resultsString[i].contains(MynjNameStatus)) {
					mynjNameStatus = resultsString[i].split("=")[1];
				} else if (resultsString[i].contains(MynjMobileStatus)) {
					mynjMobileStatus = resultsString[i].split("=")[1];
				} else if (resultsString[i].contains(MynjIdNumberStatus)) {
					mynjIdNumberStatus = resultsString[i].split("=")[1];
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 发送登录请求
	 */
	private void sendLogin(String loginName, String password) {
		// The dialog stays up until onPostHandle dismisses it, whatever the outcome.
		loginDialog = new ProgressMessageDialog(this, "");
		loginDialog.show();
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("loginName", loginName);
		requestData.put("password", password);
		// The same request type 37 is matched in onPostHandle; changing one number without the
		// other means the response is never handled.
		requestData.put("loginType", "7");

		new HttpRequestManager(this, mHandler, this).sendEncryptedRequest(37,
				requestData);
	}

	@Override
	protected void onPostHandle(int requestType, Object body,
			boolean isSuccess, int errorCode) {
		// The dialog is dismissed before the success check, so a failed request clears it and
		// returns without any message from this class.
		super.onPostHandle(requestType, body, isSuccess, errorCode);
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		if (!isSuccess) {
			return;
		}
		switch (requestType) {
		case 37: // 登录请求回调
			JSONObject result = (JSONObject) body;
			// data_type_cache
			// 2代表返回的数据来自缓存 for singledemo
			if (IpApplication.getInstance().isSingleDemo()
					&& result.optInt("data_type_cache", -1) == 2) {
				return;
			}
			IpApplication.getInstance().setUserIdStr(IpApplication.getInstance().getUserId_2());

			// optInt returns 0 when resultFlag is missing, and 0 matches none of the branches
			// below, so nothing happens.
			int loginResult = result.optInt("resultFlag"); // 登录是否成功
			if (loginResult == 2) {
				Toast.makeText(
						AuthorityNetActivity.this,
						getResources().getString(R.string.login_user_not),
						Toast.LENGTH_LONG).show();
			} else if (loginResult == 3) {
				Toast.makeText(
						AuthorityNetActivity.this,
						getResources().getString(R.string.login_password_not),
						Toast.LENGTH_LONG).show();
			} else if (loginResult == 4) {
				Toast.makeText(
						AuthorityNetActivity.this,
						getResources().getString(R.string.login_sso_fail),
						Toast.LENGTH_LONG).show();
			} else if (loginResult == 6) {
				Toast.makeText(
						AuthorityNetActivity.this,
						getResources().getString(R.string.login_register_fail),
						Toast.LENGTH_LONG).show();
			} else if (loginResult == 7) {
				Toast.makeText(AuthorityNetActivity.this,"",Toast.LENGTH_LONG).show();
			} else if (loginResult == 1) {
				// Flag 1 is success: the values authorized are the ones the server returned, not
				// the typed login name.
				intentAuthorityWebView(result.optString("userName"),
						result.optString("mobile"), result.optString("idNumber"));
			}
			break;
		}
	}
	
	/**
	 * 跳转授权页面
	 */
	private void intentAuthorityWebView(String userName, String mobile,
			String idNumber) {
		// This activity is not finished here, so returning from AuthorityWebView comes back to it.
		Intent intent = new Intent(AuthorityNetActivity.this,
				AuthorityWebView.class);
		intent.putExtra(MynjNameStatus, mynjNameStatus);
		intent.putExtra(MynjMobileStatus, mynjMobileStatus);
		intent.putExtra(MynjIdNumberStatus, mynjIdNumberStatus);

		// The user values use their own key names, while the status flags and callback scheme keep
		// the keys they were parsed with.
		intent.putExtra("mynjNameValue", userName);
		intent.putExtra("mynjMobileValue", mobile);
		intent.putExtra("mynjIdNumber", idNumber);

		intent.putExtra(CallBackScheme, callBackScheme);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// super is not called: back always finishes the activity and calls exit, the same as the
		// left title button.
		IpApplication.isBack = false;
		finish();
		IpApplication.getInstance().exit();
	};

}
