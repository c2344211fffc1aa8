/*
 * Registers a new account from a name, ID card number, phone, password and SMS code, and requires
 * the agreement checkbox to be ticked. initViews binds the views, underlines the agreement text
 * and gives each listener this activity. The static submit validates the inputs one at a time and
 * stops at the first failure with a toast. It then sends the registration request with the SMS
 * button's smsToken, and RegisterCallback gets the phone and password to handle the reply.
 */
package com.nj.childhospital.ui.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.bean.PatReisterAppParam;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.widget.CountDownButton;

public class RegisterActivity extends CHBaseActivity {

	EditText nameInput;
	EditText cardInput;
	EditText phoneInput;
	EditText passwordInput;
	EditText smsInput;

	ToggleButton eyeToggle;
	CheckBox agreeBox;

	TextView agreeText;
	CountDownButton smsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_activity_register);
		setTitleText("注    册");
	}

	@Override
	public final void initViews() {
		super.initViews();
		agreeText = (TextView)findViewById(R.id.txt_agress);
        nameInput = (EditText)findViewById(R.id.txt_name);
        cardInput = (EditText)findViewById(R.id.txt_card);
        phoneInput = (EditText)findViewById(R.id.txt_phone);
        eyeToggle = (ToggleButton)findViewById(R.id.icon_eye);
        passwordInput = (EditText)findViewById(R.id.txt_password);
        agreeBox = (CheckBox)findViewById(R.id.cb_agress);
		// The toggle's listener gets the activity so it can reach passwordInput when the eye is
		// flipped.
		eyeToggle.setOnCheckedChangeListener(new RegisterVisibilityListener(this));

		// setFlags adds the underline flag to the paint's existing flags, marking the agreement
		// text as a link.
		agreeText.getPaint().setFlags(agreeText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// Tapping the underlined agreement text goes to AgreementLinkListener, which also gets
		// this activity.
		agreeText.setOnClickListener(new AgreementLinkListener(this));

		findViewById(R.id.btn_register).setOnClickListener(new RegisterSubmitListener(this));

        smsButton = (CountDownButton)findViewById(R.id.btn_sms);
        smsButton.setOnClickListener(new RegisterSmsListener(this));
        smsInput = (EditText)findViewById(R.id.txt_sms);
	}

	// Validates the form and sends the registration request.
	static void submit(RegisterActivity activity) {
		String name = activity.nameInput.getText().toString();
		String card = activity.cardInput.getText().toString();
		String phone = activity.phoneInput.getText().toString();
		String password = activity.passwordInput.getText().toString();
		String sms = activity.smsInput.getText().toString();
		// Fields are checked top to bottom and each check returns; for example, a form missing
		// both the name and the SMS code reports only the name.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(activity.getBaseContext(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(card)) {
			Toast.makeText(activity.getBaseContext(), "请输入身份证号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(activity.getBaseContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!PhoneValidator.isValidPhone(phone)) {
			Toast.makeText(activity.getBaseContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(activity.getBaseContext(), "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(sms)) {
			Toast.makeText(activity.getBaseContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The agreement is checked last, so its toast only appears once every field is filled and
		// the phone number is valid.
		if (!activity.agreeBox.isChecked()) {
			Toast.makeText(activity.getBaseContext(), "请先阅读并同意用户注册协议", Toast.LENGTH_SHORT).show();
			return;
		}
		// The phone is passed twice, as the first and fourth arguments, and the token read from
		// smsButton goes next to the typed code.
		PatReisterAppParam param = PatReisterAppParam.build(phone, name, card, phone, password, activity.smsButton.smsToken, sms);
		// The reply is parsed into ComonBaseBean; the callback also gets the submitted phone and
		// password.
		activity.executeRequest(new HttpRequest.RequestBuilder().setParam(param)
				.setBeanClass(ComonBaseBean.class)
				.setCallback(new RegisterCallback(activity, activity, phone, password))
				.build());
	}

}
