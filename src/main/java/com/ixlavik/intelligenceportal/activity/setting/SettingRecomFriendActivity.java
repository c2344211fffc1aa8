/*
 * Recommends a friend by phone number and ID-card number. checkInput validates both fields, and
 * only when it returns true does sendForActivation show mPopupDialog and send encrypted request
 * 2619, with the ID number passed through InputValidator.encryptIdNumber and the phone as typed.
 * onPostHandle dismisses the dialog; on success it shows a toast and finishes, and on failure it
 * shows the server message when there is one.
 */
package com.ixlavik.intelligenceportal.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐好友
 * 
 */
public class SettingRecomFriendActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText edit_phone;

	private EditText edit_sfz;

	private Button btn_commit;

	private RelativeLayout btn_left;

	private TextView titleName;
	
	private HttpRequestManager httpManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_recomfriend);
		httpManage = new HttpRequestManager(this,mHandler,this);
		initRes();
	}

	/** 初始化views*/
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_sfz = (EditText) findViewById(R.id.edit_sfz);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		titleName.setText("推荐好友");

		btn_left.setOnClickListener(this);
		btn_commit.setOnClickListener(this);

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left: {
			finish();
			break;
		}
		case R.id.btn_commit: {
			if(checkInput()){
				sendForActivation();
			}
			break;
		}
		default:
			break;
		}
	}

	private boolean checkInput() {
		// The two empty checks are independent, so both toasts can show. The format checks run
		// only when the ID field is filled, phone first, so an empty phone with a filled ID is
		// also passed to isPhoneValid.
		boolean r = true;
		if (!InputValidator.isNotEmpty(edit_phone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			r = false;
		}
		if (!InputValidator.isNotEmpty(edit_sfz)) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
			r = false;
		}else if (!InputValidator.isPhoneValid(edit_phone.getText().toString())) {
			Toast.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
			r = false;
		}else if (!InputValidator.isIdCardValid(edit_sfz.getText().toString())) {
			Toast.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
			r = false;
		}
		// r stays true only when no branch above set it to false.
		return r;
	}

	private void sendForActivation(){
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		// Only the ID number goes through encryptIdNumber; the phone is sent exactly as typed.
		map.put("idNumber", InputValidator.encryptIdNumber(edit_sfz.getText().toString()));
		map.put("phone", edit_phone.getText().toString());
		httpManage.sendEncryptedRequest(2619,map);
	}

	@Override
	protected void onPostHandle(int requestCode, Object obj, boolean isSuccess,
			int totalCount, String message) {
		super.onPostHandle(requestCode, obj, isSuccess, totalCount, message);
		// The dialog is dismissed before branching, on success and failure alike.
		if(mPopupDialog != null&&mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}
		if (isSuccess) {
			switch (requestCode) {
			// Success for any code other than 2619 does nothing; 2619 shows a toast and closes the
			// screen.
			case 2619:
				Toast.makeText(this, "推荐成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			}
		}else {
			// A failure with a null or empty message shows nothing and leaves the user on the
			// form.
			if (message!=null&&!"".equals(message)) {
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
		}
	}
}
