/*
 * Lets the logged-in user change their password. The stored mobile number is shown, and the user
 * types the old and new passwords. The title's right button calls netSubmit through
 * PwdSubmitListener. netSubmit checks that both fields are filled and sends a PatPwdalterParam
 * request, whose ComonBaseBean response is handled by PwdChangeCallback. Two toggle buttons, each
 * with its own listener, are tied to the two password fields.
 */
package com.nj.childhospital.ui.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.bean.PatPwdalterParam;
import com.nj.childhospital.model.UserData;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;

public class ChangePassWordActivity extends CHBaseActivity {

	TextView mobileView;
	UserData userData;
	EditText oldPasswordInput;
	EditText newPasswordInput;
	ToggleButton oldEyeToggle;
	ToggleButton newEyeToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_changepassword);

		this.setTitleText("忘记密码");
		this.setRightButton("提交", new PwdSubmitListener(this));

		mobileView = (TextView) findViewById(R.id.txt_username);
		// userData is kept in a field because netSubmit reuses its MOBILE_NO as the account key.
		userData = AppDataProvider.getUserData(getBaseContext());
		mobileView.setText(userData.MOBILE_NO);

		oldPasswordInput = (EditText) findViewById(R.id.txt_password);
		newPasswordInput = (EditText) findViewById(R.id.txt_password_new);
		oldEyeToggle = (ToggleButton) findViewById(R.id.icon_eye);
		newEyeToggle = (ToggleButton) findViewById(R.id.icon_eye_new);

		oldEyeToggle.setOnCheckedChangeListener(new OldPwdEyeToggleListener(
				this));
		newEyeToggle.setOnCheckedChangeListener(new NewPwdEyeToggleListener(
				this));
		// Both toggles are checked after their listeners are attached, so the listeners can apply
		// the initial state to the fields.
		oldEyeToggle.setChecked(true);
		newEyeToggle.setChecked(true);
	}

	/**
	 * The old password is checked before the new one, so at most one hint appears per tap and
	 * nothing is sent. Beyond emptiness, no rule is checked here, such as the new password
	 * differing from the old one.
	 */
	final void netSubmit() {
		String oldPwd = oldPasswordInput.getText().toString();
		String newPwd = newPasswordInput.getText().toString();

		if (TextUtils.isEmpty(oldPwd)) {
			Toast.makeText(getBaseContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(newPwd)) {
			Toast.makeText(getBaseContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}

		PatPwdalterParam param = PatPwdalterParam.build(getBaseContext(),
				userData.MOBILE_NO, oldPwd, newPwd);

		HttpRequest httpRequest = new HttpRequest.RequestBuilder()
				.param(param)
				.beanClass(ComonBaseBean.class)
				.callback(new PwdChangeCallback(this, this))
				.build();

		sendRequest(httpRequest);
	}

}
