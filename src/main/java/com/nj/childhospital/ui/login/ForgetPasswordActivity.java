/*
 * Lets a user reset their password with a phone number, an ID card number, a new password and an
 * SMS code. onCreate binds the fields and passes this activity to separate listener objects for
 * the eye toggle, the submit button and the SMS button. The static submit reads all four inputs
 * and stops at the first failed check with a toast. Otherwise it sends a request that carries the
 * SMS button's smsToken next to the typed code, and ForgetPasswordCallback handles the reply.
 */
package com.nj.childhospital.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.bean.PatPwdForgetParam;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.widget.CountDownButton;

public class ForgetPasswordActivity extends CHBaseActivity {

	EditText phoneInput;
	EditText cardInput;
	EditText passwordInput;
	EditText smsInput;

	ToggleButton eyeToggle;
	CountDownButton smsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_activity_forget_password);
		setTitleRes(R.string.ch_forget_pwd);

		phoneInput = (EditText)findViewById(R.id.txt_phone);
        cardInput = (EditText)findViewById(R.id.txt_card);
        passwordInput = (EditText)findViewById(R.id.txt_password);

		eyeToggle = (ToggleButton) findViewById(R.id.icon_eye);
		eyeToggle.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

		findViewById(R.id.btn_submit).setOnClickListener(new ForgetSubmitListener(this));

        smsButton = (CountDownButton)findViewById(R.id.btn_sms);
        smsButton.setOnClickListener(new ForgetSmsListener(this));
        smsInput = (EditText)findViewById(R.id.txt_sms);

	}

	// Validates the form and sends the password reset request.
	static void submit(ForgetPasswordActivity activity) {
		String phone = activity.phoneInput.getText().toString();
		String card = activity.cardInput.getText().toString();
		String password = activity.passwordInput.getText().toString();
		String sms = activity.smsInput.getText().toString();
		// Checks run in on-screen order and each returns, so one tap shows at most one toast; for
		// example, an empty card number with an invalid phone reports only the phone.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(activity.getBaseContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!PhoneValidator.isValidPhone(phone)) {
			Toast.makeText(activity.getBaseContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(card)) {
			Toast.makeText(activity.getBaseContext(), "请输入身份证号码", Toast.LENGTH_SHORT).show();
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
		// The token comes from the CountDownButton, so it is whatever that button stored when the
		// code was requested; the typed code is passed as a separate value.
		PatPwdForgetParam param = PatPwdForgetParam.build(phone, card, password, activity.smsButton.smsToken, sms);
		// The reply is parsed into ComonBaseBean; the callback gets the activity twice plus the
		// phone and new password exactly as submitted.
		activity.executeRequest(new HttpRequest.RequestBuilder().setParam(param)
				.setBeanClass(ComonBaseBean.class)
				.setCallback(new ForgetPasswordCallback(activity, activity, phone, password))
				.build());
	}

}
