/*
 * Binds an existing account (email and password) to the citizen card's NFC flow. checkQuick
 * validates the two fields, then sendCheckQuickAccount sends request 505 with the email set as
 * application user id. When onPostHandle sees success, it stores the password and email in
 * UserPrefs and opens RegisterOnLineSecondActivity with register_type 7 and nfctype 1.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.flow.FlowLineFactory;
import com.ixlavik.intelligenceportal.utils.flow.AppLayoutHelper;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定NFC
 */
public class RegisterNFCBindActivity extends BaseActivity implements
		OnClickListener {
	private EditText edit_mail, edit_password;
	private RelativeLayout btn_left;
	private TextView text_title;
	private RelativeLayout relate;
	private Button btn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_nfc_bind);
		IpApplication.isRegister = true;
		initRes();
	}

	/**
	 * 初始化资源
	 */
	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		edit_mail = (EditText) findViewById(R.id.edit_mail);
		// This container receives the flow line added a few lines below.
		relate = (RelativeLayout) findViewById(com.galnovik.android.melridex.R.id.relate);
		edit_password = (EditText) findViewById(R.id.edit_password);
		text_title.setText("市民卡NFC认证");
		text_title.setTextColor(getResources().getColor(R.color.title_color));
		AppLayoutHelper.getInstance();
		// The flow line is built with argument 1 and the size from AppLayoutHelper; getInstance is
		// called first, before the static getFlowLineSize.
		relate.addView(FlowLineFactory.createFlowLine(this, 1,
				AppLayoutHelper.getFlowLineSize()));
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_next:
			// The request is sent only when every field check passes.
			if (checkQuick()) {
				sendCheckQuickAccount();
			}
			break;
		default:
			break;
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
			case 505:
				// Both fields are read when the response arrives, not when the request was sent,
				// and are stored for the next screen.
				UserPrefs.getInstance(this).setPassword(edit_password
						.getText().toString());
				UserPrefs.getInstance(this).setNfcMail(edit_mail.getText().toString());
				Intent intent = new Intent(
						RegisterNFCBindActivity.this,
						RegisterOnLineSecondActivity.class);
				// nfctype 1 marks this bind route; RegisterNFCLoginActivity opens the same
				// activity with nfctype 0.
				intent.putExtra("register_type", 7);
				intent.putExtra("nfctype", 1);
				startActivity(intent);
				
				break;
			}
		} else {
			// A failed check shows the server message only if it is non-empty, and the screen
			// stays open for another try.
			if (message != null && !"".equals(message)) {
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 发送快速登录帐户检测请求
	 */
	private void sendCheckQuickAccount() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		HttpRequestManager httpManager = new HttpRequestManager(this, mHandler,
				this);
		Map<String, String> ywParams = new HashMap<String, String>();
		// The email is passed as the application user id, while only the password goes in the
		// parameters.
		IpApplication.getInstance().setUserId(edit_mail.getText().toString());
		ywParams.put("password", edit_password.getText().toString());
		httpManager.sendEncryptedRequest(505, ywParams);
	}

	/**
	 * 检查EditText是否空
	 */
	private boolean checkEditNull(EditText edt) {
		return edt.getText() == null || "".equals(edt.getText().toString()) ? false
				: true;
	}

	/**
	 * 检查快速登录帐户信息
	 */
	private boolean checkQuick() {
		// Empty fields are reported before the email format is checked, and only the first failing
		// check shows a toast.
		boolean bol = false;
		if (!checkEditNull(edit_mail)) {
			Toast.makeText(this, "请输入邮箱", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isEmail(edit_mail.getText().toString())) {
			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_LONG).show();
		} else {
			bol = true;
		}
		return bol;
	}
}
