/*
 * Shows the citizen-card prompt and branches two ways. Register stores regType "1" in UserPrefs
 * and opens RegisterOnLineSecondActivity with register_type 7 and nfctype 0, while bind opens
 * RegisterNFCBindActivity; back finishes the screen.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 市民卡NFC登录页面
 */
public class RegisterNFCLoginActivity extends BaseActivity implements
		OnClickListener {
	private Button btn_register, btn_bind;
	private RelativeLayout btn_left;
	private TextView text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_nfc_login);
		IpApplication.isRegister = true;
		initRes();
	}

	/**
	 * 初始化资源
	 */
	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		btn_register.setOnClickListener(this);
		btn_bind.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		text_title.setText("市民卡刷卡提示");
		text_title.setTextColor(getResources().getColor(R.color.title_color));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_register:
			// regType is stored before the next screen starts, so later steps that read it, such
			// as RegisterFastActivity's request, see "1".
			UserPrefs.getInstance(this).setRegType("1");
		    intent = new Intent(
					RegisterNFCLoginActivity.this,
					RegisterOnLineSecondActivity.class);
		    intent.putExtra("register_type", 7);
		    intent.putExtra("nfctype", 0);
			startActivity(intent);
			break;
		// This path leaves regType unchanged; the bind screen later sends nfctype 1 instead.
		case R.id.btn_bind:
			intent = new Intent(RegisterNFCLoginActivity.this,
					RegisterNFCBindActivity.class);
			startActivity(intent);
			break;
		}
	}
}
