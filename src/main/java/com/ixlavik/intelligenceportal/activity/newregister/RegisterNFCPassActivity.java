/*
 * Logs in with the citizen card by combining the card number stored in UserPrefs with a password
 * typed here, under the name given in the "nfcname" extra. sendNFCLogin sends request 504, in
 * plain form in single-demo mode and encrypted otherwise. On success onPostHandle stores the user
 * id, login state and nickname, then picks NewMainActivity or VerifyTypeActivity from the
 * VerifyType setting. After that it starts network init, sync and request 544. On failure, error
 * codes 2, 3 and 1 send the user to registration, reopen this screen, or show the message.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.login.LoginUtils;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.NetInitializer;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.utils.registertext.AgreementText;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆
 *
 */
public class RegisterNFCPassActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout btn_left;
	private TextView text_title,text_nfc_name;
	private EditText edit_nfc_password;
	private CheckBox checkbox;
	private Button btn_submit;
	private TextView protocol;
	private Intent data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_nfc_password);
		IpApplication.isRegister = true;
		// The starting intent is kept because its "nfcname" extra is shown in initRes and passed
		// on again when errorCode 3 reopens this screen.
		data = getIntent();
		initRes();
	}
	/**
	 * 初始化资源
	 */
	private void initRes(){
		btn_left=(RelativeLayout)findViewById(R.id.btn_left);
		text_title=(TextView)findViewById(R.id.text_title);
		text_nfc_name = (TextView)findViewById(R.id.text_nfc_name);
		edit_nfc_password = (EditText)findViewById(R.id.edit_nfc_password);
		checkbox = (CheckBox)findViewById(R.id.checkbox);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		protocol = (TextView)findViewById(R.id.protocol);
		
		text_title.setText("市民卡登录");
		text_title.setTextColor(getResources().getColor(R.color.title_color));
		text_nfc_name.setText(data.getStringExtra("nfcname"));
		btn_left.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		protocol.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_submit:
			// The password must be non-empty and the agreement checked, in that order, before any
			// request is sent.
			if(edit_nfc_password.getText()==null||"".equals(edit_nfc_password.getText().toString())){
				Toast.makeText(RegisterNFCPassActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
				
			}else{
				if(!checkbox.isChecked()){
					Toast.makeText(RegisterNFCPassActivity.this,AgreementText.getAgreementText(), Toast.LENGTH_LONG).show();
				}else{
					sendNFCLogin();
				}
			}
			break;
		case R.id.protocol:
			startActivity(new Intent(RegisterNFCPassActivity.this, ProtocolActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * 发送登录请求
	 */
	private void sendNFCLogin(){
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> ywParams = new HashMap<String, String>();
		HttpRequestManager httpManager = new HttpRequestManager(this,
				mHandler, this);
		// The card number comes from UserPrefs, not from this screen; realnameType is always "0".
		ywParams.put("smkh", UserPrefs.getInstance(this).getNfcCard());
		ywParams.put("password", edit_nfc_password.getText().toString());
		ywParams.put("realnameType", "0");
		if (IpApplication.getInstance().isSingleDemo()) {
			httpManager.sendRequest(504, ywParams, true);
		} else {
			httpManager.sendEncryptedRequest(504, ywParams);
		}
	}
	
	
	@Override
	protected void onPostHandle(int requestCode, Object actionData,
			boolean result, int errorCode, String message) {
		super.onPostHandle(requestCode, actionData, result, errorCode, message);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (result) {
			switch (requestCode) {
			case 504:
				// For request 504 the success payload is used as a JSONObject.
				JSONObject loginResultJo = (JSONObject) actionData;
				if (IpApplication.getInstance().isSingleDemo()
						&& loginResultJo.optInt("data_type_cache", -1) == 2) {
					break;
				}
				IpApplication.isRegister = false;
				
				String userid = loginResultJo.optString("userId");

				IpApplication.getInstance().setUserId(userid);
				LoginUtils.saveLoginStatus(RegisterNFCPassActivity.this, actionData);// 保存登陆的部分信息
				IpApplication.MY_NICKNAME = loginResultJo.optString("userName");
				IpApplication.getInstance().setUserName(IpApplication.MY_NICKNAME);
				// Any non-empty squred value stores VerifyType "1", which makes the check below
				// choose NewMainActivity.
				if (IpApplication.getInstance().getSqured() != null && !"".equals(IpApplication.getInstance().getSqured())) {
					SettingsPrefs.putSetting(RegisterNFCPassActivity.this,
							"VerifyType", "1");
				}
				Intent intent;
				// A non-empty VerifyType goes to the main screen; null or empty goes to
				// VerifyTypeActivity.
				if (SettingsPrefs.getSetting(RegisterNFCPassActivity.this,
						"String", "VerifyType") != null
						&& !"".equals(SettingsPrefs.getSetting(
								RegisterNFCPassActivity.this, "String",
								"VerifyType"))) {
					intent = new Intent(RegisterNFCPassActivity.this,
							NewMainActivity.class);
				} else {
					intent = new Intent(RegisterNFCPassActivity.this,
							VerifyTypeActivity.class);
				}
				startActivity(intent);
				// finish only marks the activity to close; the follow-up calls below still run in
				// this method.
				finish();
				
				NetInitializer.getInstance().init(RegisterNFCPassActivity.this, mHandler);
				SyncManager.getInstance().onLoginFinished();
				HttpRequestManager httpManager = new HttpRequestManager(this, mHandler);
				httpManager.sendEncryptedRequest(544, null);
				
				// The value is inverted: squredFlag "0" stores isGrid "1", and any other value,
				// including a missing one, stores "0".
				if ("0".equals(loginResultJo.optString("squredFlag"))) {
					SettingsPrefs.putSetting(RegisterNFCPassActivity.this,
							"isGrid", "1");
				} else {
					SettingsPrefs.putSetting(RegisterNFCPassActivity.this,
							"isGrid", "0");
				}
				break;
			}
		} else {
			switch (requestCode) {
			case 504:
				// errorCode 2 opens the registration second step with nfctype 0 and keeps this
				// screen on the back stack.
				if(errorCode == 2){
					Intent intent = new Intent(RegisterNFCPassActivity.this, RegisterOnLineSecondActivity.class);
					intent.putExtra("register_type", 7);
					intent.putExtra("nfctype", 0);
					startActivity(intent);
				}else if(errorCode == 3){
					// errorCode 3 replaces this screen with a fresh copy that has the same name
					// and an empty password field.
					startActivity(new Intent(RegisterNFCPassActivity.this,RegisterNFCPassActivity.class).putExtra("nfcname", data.getStringExtra("nfcname")));
					finish();
				}else if(errorCode == 1){
					Toast.makeText(RegisterNFCPassActivity.this, message, Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	}
}
