package com.ixlavik.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cardreader.TransitCardReader;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 市民卡(NFC)注册入口: 读取贴近的市民卡卡号, 再选择用卡登录或注册/绑定帐号
 */
public class RegisterNfcActivity extends BaseActivity implements View.OnClickListener {
	private TextView textNfcTip;
	private View btnLogin, btnRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_nfc);
		IpApplication.isRegister = true;
		((TextView) findViewById(R.id.text_title)).setText("市民卡注册");
		textNfcTip = (TextView) findViewById(R.id.textNfcTip);
		btnLogin = findViewById(R.id.btn_login);
		btnRegister = findViewById(R.id.btn_register);
		findViewById(R.id.btn_left).setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		readCard(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readCard(intent);
	}

	/**
	 * 读卡: 卡号存入UserPrefs后才能登录或注册; 读不到时显示原因
	 */
	private void readCard(Intent intent) {
		Tag tag = intent.getParcelableExtra("tag");
		if (tag == null) {
			tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		}
		boolean read = false;
		if (tag != null) {
			TransitCardReader reader = new TransitCardReader(tag);
			if (reader.isSuccess()) {
				UserPrefs.getInstance(this).setNfcCard(reader.getCardNumber());
				textNfcTip.setText("市民卡号：" + reader.getCardNumber());
				read = true;
			} else {
				textNfcTip.setText(reader.getErrorMessage());
			}
		}
		btnLogin.setEnabled(read);
		btnRegister.setEnabled(read);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			startActivity(new Intent(this, RegisterNFCPassActivity.class).putExtra("nfcname",
					UserPrefs.getInstance(this).getNfcCard()));
			break;
		case R.id.btn_register:
			startActivity(new Intent(this, RegisterNFCLoginActivity.class));
			break;
		default:
			finish();
			break;
		}
	}
}
