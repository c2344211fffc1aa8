/*
 * Runs the quick anonymous public-user registration form, which collects an email, a nickname, a
 * password and its confirmation, a captcha and the agreement checkbox. A tap on submit runs
 * checkFast, which must pass before sendRegisterUserNew sends request 501. onPostHandle handles
 * the response: on errorCode 0 it saves the login state and opens the intent built by
 * GridIntentRouter. The email is not among the request parameters; it is put into the application
 * user id before sending, and on failure that user id is set back to ServerConfig.codeNormal
 * unless that is empty.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.login.LoginUtils;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.CaptchaGenerator;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.gird.GridIntentRouter;
import com.ixlavik.intelligenceportal.utils.registertext.AgreementText;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 公众用户注册
 */
public class RegisterFastActivity extends BaseActivity implements
		OnClickListener {
	private EditText edit_email, edit_nick, edit_pas, edit_repas, mEdtCode;
	private RelativeLayout btn_left;
	private TextView text_title;
	private Button mBtnSubmit;
	private ImageView mImgIdentify;
	/**
	 * Answer text for the captcha image on screen. It is read from CaptchaGenerator right after
	 * each createImage call, so the text always matches the image, and checkFast compares it
	 * ignoring case.
	 */
	private String identifyCode;
	private CheckBox checkbox;
	ImageView img_check;
	/**
	 * Starts false in initRes and only ever becomes true, which delays showing img_check until the
	 * second focus change.
	 */
	boolean isFirstEmail;
	private TextView protocol;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_fast_detail);
		// Each of these registration screens sets this flag; RegisterNFCPassActivity clears it
		// after a successful login.
		IpApplication.isRegister = true;
		
		initRes();
	}

	/**
	 * 初始化资源
	 */
	private void initRes() {
		text_title=(TextView)findViewById(R.id.text_title);
		btn_left=(RelativeLayout)findViewById(R.id.btn_left);
		edit_email = (EditText) findViewById(R.id.edit_email);
		img_check = (ImageView)findViewById(R.id.img_check);
		edit_nick = (EditText) findViewById(R.id.edit_nick);
		edit_pas = (EditText) findViewById(R.id.edit_pas);
		edit_repas = (EditText) findViewById(R.id.edit_repas);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		protocol = (TextView)findViewById(R.id.protocol);
		text_title.setText("快速匿名注册");
		text_title.setTextColor(getResources().getColor(R.color.title_color));
		btn_left.setOnClickListener(this);
		protocol.setOnClickListener(this);
		isFirstEmail = false;
		// The listener fires on both gaining and losing focus. For example, the first tap into the
		// field leaves the icon hidden but sets isFirstEmail and its background; leaving the field
		// then makes it visible with the result of checkEmail.
		edit_email.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				
				if(isFirstEmail){
					img_check.setVisibility(View.VISIBLE);
				}
				// checkEmail also returns false for an empty field, so an empty email gets the
				// login_06 background too.
				if(checkEmail()){
					isFirstEmail = true;
					img_check.setBackgroundResource(R.drawable.login_03);
					
				}else{
					isFirstEmail = true;
					img_check.setBackgroundResource(R.drawable.login_06);
				}
				
			}});
		mEdtCode = (EditText) findViewById(R.id.edit_code);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mImgIdentify = (ImageView) findViewById(R.id.img_code);
		mImgIdentify.setBackgroundDrawable(new BitmapDrawable(getResources(),
				CaptchaGenerator.getInstance().createImage()));
		// This must run after createImage so that getCode returns the code of the image just
		// drawn.
		identifyCode = CaptchaGenerator.getInstance().getCode();
		mImgIdentify.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_submit:
			if (checkFast()) {
				sendRegisterUserNew();
			}
			break;
		case R.id.img_code:
			// Tapping the image makes a new captcha, so any code typed for the old image will now
			// fail checkFast.
			mImgIdentify.setBackgroundDrawable(new BitmapDrawable(
					getResources(), CaptchaGenerator.getInstance()
							.createImage()));
			identifyCode = CaptchaGenerator.getInstance().getCode();
			break;
		case R.id.protocol:
			startActivity(new Intent(RegisterFastActivity.this, ProtocolActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 处理返回信息
	 */
	@Override
	protected void onPostHandle(int requestCode, Object actionData,
			boolean result, int errorCode, String message) {
		super.onPostHandle(requestCode, actionData, result, errorCode);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (result) {
			switch (requestCode) {
			case 501:
				// A successful transport with a nonzero errorCode shows no message; it only
				// restores the user id below.
				if (errorCode == 0) {
					LoginUtils.saveLoginStatus(this, actionData);
					Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
					IpApplication.getInstance().getUserId();
					Intent intent = GridIntentRouter
							.createIntent(getApplicationContext(), IpApplication
									.getInstance().getRealNameState(), false, true);
					// Copies UserPrefs.codeOne into codeZero before the next screen starts.
					com.ixlavik.intelligenceportal.config.UserPrefs.codeZero = com.ixlavik.intelligenceportal.config.UserPrefs.codeOne;
					startActivity(intent);
				} else {
					// Undoes the setUserId(email) made in sendRegisterUserNew.
					if (!"".equals(ServerConfig.codeNormal)) {
						IpApplication.getInstance().setUserId(
								ServerConfig.codeNormal);
					}
				}
				break;
			}
		} else {
			if (!"".equals(ServerConfig.codeNormal)) {
				IpApplication.getInstance().setUserId(ServerConfig.codeNormal);
			}
			if (message != null && !"".equals(message)) {
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 发送快速注册信息
	 */
	private void sendRegisterUserNew() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// The email travels only as the application user id, not in ywParams, which is why
		// onPostHandle must restore the id when registration fails.
		IpApplication.getInstance().setUserId(edit_email.getText().toString());
		Map<String, String> ywParams = new HashMap<String, String>();
		// regType comes from UserPrefs, for example "1" as stored by RegisterNFCLoginActivity; the
		// values put after it are the same for every quick registration.
		ywParams.put(
				"regType",
				UserPrefs.getInstance(this).getRegType());
		ywParams.put("bindType", "11");
		ywParams.put("userName", "");
		ywParams.put("password", edit_pas.getText().toString());
		ywParams.put("idNumber", "");
		ywParams.put("citizenCard","");
		ywParams.put("realNameState", "1");
		ywParams.put("registerId", edit_nick.getText().toString());
		ywParams.put("registerChannel", "2");
		ywParams.put("agreement", "0");
		HttpRequestManager httpManager = new HttpRequestManager(this, mHandler,
				this);
		httpManager.sendEncryptedRequest(501, ywParams);
	}

	/**
	 * 检查EditText是否空
	 */
	private boolean checkEditNull(EditText edt) {
		// Returns true when the field holds text, and false when it is null or empty.
		return edt.getText() == null || "".equals(edt.getText().toString()) ? false
				: true;
	}

	/**
	 * 检查快速匿名注册信息
	 */
	private boolean checkFast() {
		// The checks run in order and only the first failure shows a toast. All emptiness checks
		// come first, so the format, password and captcha comparisons never see an empty field.
		boolean bol = false;
		if (!checkEditNull(edit_email)) {
			Toast.makeText(this, "请输入电子邮箱", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_nick)) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_pas)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_repas)) {
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
		} else if(!checkEditNull(mEdtCode)){
			Toast.makeText(RegisterFastActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isEmail(edit_email.getText().toString())) {
			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_LONG).show();
		} else if (!edit_pas.getText().toString()
				.equals(edit_repas.getText().toString())) {
			Toast.makeText(this, "\t密码不一致", Toast.LENGTH_LONG).show();
		}  else if (!identifyCode.equalsIgnoreCase(mEdtCode.getText().toString())) {
			Toast.makeText(RegisterFastActivity.this, "验证码输入错误", Toast.LENGTH_LONG).show();
		}else if (!checkbox.isChecked()) {
			Toast.makeText(this, AgreementText.getAgreementText(), Toast.LENGTH_LONG).show();
		}  else {
			bol = true;
		}
		return bol;
	}
	/**
	 * 校验正确的邮箱地址
	 */
	final boolean checkEmail(){
		// Returns true only for a non-empty text that InputValidator.isEmail accepts.
		boolean  checkObeserver = false;
		if (edit_email.getText() != null
				&& !"".equals(edit_email.getText().toString())) {
			if(InputValidator.isEmail(edit_email.getText().toString())){
				checkObeserver =  true;
			}else{
				checkObeserver =  false;
			}
	    }
		return checkObeserver;
	}
}
