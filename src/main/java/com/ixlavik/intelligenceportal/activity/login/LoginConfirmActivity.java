/*
 * Shows a notice that the account has been signed in on another phone, asking the user to log in
 * again and to change the password if that sign-in was not theirs. Back presses are swallowed, so
 * the confirm button is the way out. Confirming clears UserPrefs.testEnabled, records loginout 1
 * in the spName preferences, stops the XMPP service, has IpApplication kill other activities and
 * opens LoginActivity.
 */
package com.ixlavik.intelligenceportal.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal_gaochun.R;

public class LoginConfirmActivity extends BaseActivity {
	private TextView textMsg;
	private RelativeLayout btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_confirm);
		initView();
	}

	private void initView() {
		textMsg = (TextView) findViewById(R.id.dialog_message);
		textMsg.setText("您的帐号已在其它手机登录，请重新登录！如非本人操作，请尽快修改密码！");
		btnConfirm = (RelativeLayout) findViewById(R.id.confirm_btn);
		btnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                UserPrefs.testEnabled = false;
				// commit writes synchronously, so the flag is stored before the service is
				// stopped.
				getApplication().getSharedPreferences("spName",Context.MODE_PRIVATE).edit().putInt("loginout", 1).commit();
				IpApplication.getInstance().stopXmppService();
				IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
				startActivity(new Intent(LoginConfirmActivity.this,
						LoginActivity.class));
			}
		});
	}

	/**
	 * Left empty, so Back does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

}
