/*
 * Changes the signed-in user's password. onClick checks that all three fields are filled, that the
 * new password has at least six characters and that it matches its confirmation, then sends all
 * three as encrypted request 291 and shows mPopupDialog. The entered values are kept in fields
 * because onPostHandle, which runs later with the reply, needs text_new_psw to rewrite the stored
 * credential entries. That rewrite happens only when the blnRemindPas preference in the "spName"
 * file is 0. Leaving by the back button or the back key writes a modifyPas exit record through
 * RecordManager before finishing.
 */
package com.ixlavik.intelligenceportal.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import examples.MD5;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 修改密码
 */
public class SettingModPswActivity extends BaseActivity implements View.OnClickListener {

	private Context context;

	private RelativeLayout btn_left;

	private EditText current_psw;

	private EditText new_psw;

	private EditText confirm_new_psw;

	private Button confirm_mod_psw;
	
	private TextView titleName;

	private String text_current_psw;

	private String text_new_psw;

	private String text_confirm_new_psw;
	
	private HttpRequestManager http;
	
	private SharedPreferences sp;
	private int blnRemindPas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_mod_password);
		context = this;
		initView();
		setListener();
		// sp and http are set after the views are wired, and both are used only from callbacks
		// that run after onCreate.
		sp = getSharedPreferences("spName", Context.MODE_PRIVATE);
		http = new HttpRequestManager(this, mHandler);
	}

	/** 初始化views*/
	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		current_psw = (EditText) findViewById(R.id.current_psw);
		new_psw = (EditText) findViewById(R.id.new_psw);
		confirm_new_psw = (EditText) findViewById(R.id.confirm_new_psw);
		confirm_mod_psw = (Button) findViewById(R.id.confirm_mod_psw);
		titleName.setText(R.string.setting_mp_title);
	}

	/** 设置侦听器*/
	private void setListener() {
		btn_left.setOnClickListener(this);
		confirm_mod_psw.setOnClickListener(this);
	}

	public void onClick(View view) {
		if (ClickGuard.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.btn_left:
			RecordManager.getInstance(this).addModuleInOrOut(false, "", "modifyPas", "退出修改密码");
			finish();
			break;
		case R.id.confirm_mod_psw:
			text_current_psw = current_psw.getText().toString();
			text_new_psw = new_psw.getText().toString();
			text_confirm_new_psw = confirm_new_psw.getText().toString();
			
			// Only the first empty field in screen order is reported; e.g. a filled current
			// password with an empty new one shows only the new-password toast.
			if (TextUtils.isEmpty(text_current_psw) || 
					TextUtils.isEmpty(text_new_psw) || 
					TextUtils.isEmpty(text_confirm_new_psw)) {
				if (TextUtils.isEmpty(text_current_psw)) {
					Toast.makeText(context, "请输入当前密码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(text_new_psw)) {
					Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(text_confirm_new_psw)) {
					Toast.makeText(context, "请输入确认密码", Toast.LENGTH_SHORT).show();
				} 
			}else{

				// 验证重置密码合法性开始
				if (text_new_psw.length() < 6) {
					// Length is checked before matching, so a matching pair of five characters is
					// still rejected here.
					Toast.makeText(this,getResources().getString(R.string.password_format_wrong),Toast.LENGTH_LONG).show();
					return;
				}
				if (!text_new_psw.equals(text_confirm_new_psw)) {
					Toast.makeText(context, "新密码两次输入内容不一致 ", Toast.LENGTH_SHORT).show();
					return;
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("oldPwd", text_current_psw);
				map.put("newPwd", text_new_psw);
				map.put("repeatNewPwd", text_confirm_new_psw);
				// Only the class name and user id are logged, not the password values.
				LogUtil.debug("LOGIN_RESET_PASSWORD", SettingModPswActivity.class.getName()+IpApplication.getInstance().getUserId_2());
				http.sendEncryptedRequest(291,map);
				// The dialog is shown after the request is queued; onPostHandle dismisses it on
				// any outcome.
				if (mPopupDialog != null && !mPopupDialog.isShowing()) {
					mPopupDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPostHandle(int requestCode, Object obj, boolean isSuccess,
			int totalCount, String message) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSuccess) {
			switch (requestCode) {
			case 291: {
				// An empty server message is replaced by the default success text; a non-empty one
				// is shown as it is.
				if("".equals(message)){
					message = "修改密码成功";
				}
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				
				//修改密码保存
				blnRemindPas = sp.getInt("blnRemindPas", 1);
				SharedPreferences.Editor editor = sp.edit();

				if (blnRemindPas == 0) {
					// Each value is encrypted with CryptoUtils: the MD5 of the new password under
					// CRYPT_KEY, a random UUID as "password", the double MD5 under the double MD5
					// of CRYPT_KEY, and the salted MD5 and a random token under the single MD5 of
					// CRYPT_KEY.
					editor.putString(ServerConfig.KEY_PWD_MD5, CryptoUtils.encrypt(MD5.getMD5ForSso(text_new_psw),ServerConfig.CRYPT_KEY));
					editor.putString("password", CryptoUtils.encrypt(UUID.randomUUID().toString(),ServerConfig.CRYPT_KEY));
					editor.putString(ServerConfig.KEY_PWD_DOUBLE_MD5, CryptoUtils.encrypt(MD5.getMD5ForSso(MD5.getMD5ForSso(text_new_psw)), MD5.getMD5ForSso(MD5.getMD5ForSso(ServerConfig.CRYPT_KEY))));
					editor.putString(ServerConfig.KEY_PWD_MD5_SALTED,CryptoUtils.encrypt(MD5.getMD5ForSso(text_new_psw),MD5.getMD5ForSso(ServerConfig.CRYPT_KEY)));
					editor.putString(ServerConfig.KEY_RANDOM_TOKEN,CryptoUtils.encrypt(UUID.randomUUID().toString(),MD5.getMD5ForSso(ServerConfig.CRYPT_KEY)));
					// commit writes synchronously, so the new values are stored before finish
					// runs.
					editor.commit();
				}
				// The screen closes on success whether or not the credentials were rewritten.
				finish();
			}
			default:
				break;
			}
		} else {
			// On failure an empty message becomes the network text and the screen stays open so
			// the user can try again.
			if("".equals(message)){
				message = "网络连接失败";
			}
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The back key does the same as the back button: it writes the same exit record and finishes
	 * without calling super.
	 */
	public void onBackPressed() {
		RecordManager.getInstance(this).addModuleInOrOut(false, "", "modifyPas", "退出修改密码");
		finish();
	};
}
