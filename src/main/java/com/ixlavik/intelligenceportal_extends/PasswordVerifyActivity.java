/*
 * Re-verifies a known user by password. It shows the stored display name and avatar, then sends
 * the typed password as encrypted request 37. On success it stores the returned token and user ID,
 * optionally switches the verify type to gesture, finishes, and signals the application's verify
 * handler with the verifyId extra. onCreate must load the preferences and find the views before
 * showInfo runs or any click arrives, because sendLogin and onPostHandle read both. The
 * forgot-password link, the other-login link and the back key leave for the login or main screen
 * instead.
 */
package com.ixlavik.intelligenceportal_extends;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.gird.GridInputActivity;
import com.ixlavik.intelligenceportal.utils.gird.GridIntentRouter;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import examples.MD5;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述：验证类型之密码验证界面
 */
public class PasswordVerifyActivity extends BaseActivity implements View.OnClickListener {
	private EditText edit_password;
	private ImageView head_image;
	private TextView login_toast;
	private CheckBox checkBoxGesture;
	TextView textGesture;
	private Button btn_login;
	private TextView text_backpassword, textOther;
	private boolean isInput;
	// 文件路径
	String fileName = StoragePaths.registerImagesDir + "/"
			+ IpApplication.getInstance().getUserId_2() + "/user.jpg";
	private int blnAutoLogin = 1;
	private int blnRemindPas;
	/**
	 * Preferences store "spName", loaded in onCreate; sendLogin takes the login name from its
	 * "username" entry, not from anything the user types.
	 */
	private SharedPreferences sp;
	private String gridtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passwordverify);
		isInput = false;
		// Must be loaded before any click can reach sendLogin, which reads the login name from it.
		sp = getSharedPreferences("spName", MODE_PRIVATE);
		// Views are looked up first because the listeners and showInfo dereference them.
		initRes();
		setLinstener();
		showInfo();
	}

	/**
	 * 功能描述：初始化控件
	 */
	private void initRes() {
		head_image = (ImageView) findViewById(R.id.head_image);
		login_toast = (TextView) findViewById(R.id.login_toast);
		checkBoxGesture = (CheckBox) findViewById(R.id.checkBoxGesture);
		textGesture = (TextView) findViewById(R.id.textGesture);
		btn_login = (Button) findViewById(R.id.btn_login);
		text_backpassword = (TextView) findViewById(R.id.text_backpassword);
		textOther = (TextView)findViewById(R.id.textOther);
		edit_password = (EditText) findViewById(R.id.edit_password);
	}

	/**
	 * 功能描述：添加事件监听器
	 */
	private void setLinstener() {
		btn_login.setOnClickListener(this);
		text_backpassword.setOnClickListener(this);
		textOther.setOnClickListener(this);
		// Only recolours the gesture label; whether gesture verification gets turned on is read
		// from the checkbox itself in onPostHandle after a successful login.
		checkBoxGesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// 设置成手势密码是切换字体颜色
					textGesture.setTextColor(getResources().getColor(R.color.verify_blue));
				} else {
					textGesture.setTextColor(getResources().getColor(
							com.ixlavik.zxing.client.android.R.color.color_6));
				}
			}
		});
	}

	/**
	 * 功能描述：点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				sendLogin();
				break;
	
			// The forgot-password link and the other-login link take the same path: every tracked
			// activity is closed, real-name state becomes "2", and the login screen opens with
			// gridtype "1".
			case R.id.text_backpassword:
				com.common.app.IpApplication.getInstance().removeALLActivity();
				IpApplication.getInstance().killOtherActivities(
						LoginActivity.getInstance());
				IpApplication.getInstance().setRealNameState("2");
				Intent intent1 = new Intent(PasswordVerifyActivity.this, LoginActivity.class);
				intent1.putExtra("gridtype", "1");
				startActivity(intent1);
				finish();
				break;
			case R.id.textOther:
				com.common.app.IpApplication.getInstance().removeALLActivity();
				IpApplication.getInstance().killOtherActivities(
						LoginActivity.getInstance());
				IpApplication.getInstance().setRealNameState("2");
				// 其他方式登录
				Intent intent = new Intent(PasswordVerifyActivity.this, LoginActivity.class);
				intent.putExtra("gridtype", "1");
				startActivity(intent);
				finish();
				break;
	
			default:
				break;
		}
	}

	private void showInfo() {
		// A non-empty real name from the application wins over the saved login name; e.g. real
		// name null and username "abc" shows "abc".
		SharedPreferences sp = getSharedPreferences("spName", MODE_PRIVATE);
		String username = sp.getString("username", "");
		String realName = IpApplication.getInstance().getUserName();
		if (realName != null && !realName.equals("")) {
			login_toast.setText(realName);
		} else {
			login_toast.setText(username);
		}
		// A saved avatar file is decoded and cropped to a circle; without the file the default
		// head drawable is set as background instead.
		File f = new File(fileName);
		if (f.exists()) {
			Bitmap photo = BitmapFactoryInstrumentation.decodeFile(fileName);// 将其解析成Bitmap对象
			Bitmap circl = BitmapUtils.toCircleBitmap(photo);
			head_image.setImageBitmap(circl);
		} else {
			head_image.setBackgroundResource(R.drawable.head_new);
		}
	}

	
	/**
	 * 功能描述：发送登录请求
	 */
	private void sendLogin() {
		String password = edit_password.getText().toString();
		// An empty password only shows a toast and sends nothing.
		if (password == null || "".equals(password)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
		} else {
			// The progress dialog is shown only if it exists and is not already up; onPostHandle
			// dismisses it for every reply.
			if (mPopupDialog != null && mPopupDialog.isShowing() == false) {
				mPopupDialog.show();
			}
			HttpRequestManager http = new HttpRequestManager(this, mHandler, this);
			Map<String, String> map = new HashMap<String, String>();
			// The password is sent as its MD5-based digest with loginType "4"; the reply comes
			// back to onPostHandle as request type 37.
			map.put("loginName", sp.getString("username", ""));
			map.put("password", MD5.getMD5ForSso(password));
			map.put("loginType", "4");
			http.sendEncryptedRequest(37, map);
		}
	}

	@Override
	protected void onPostHandle(int requestType, Object obj, boolean status, int errorCode) {
		// Dismissing first closes the dialog whether the request succeeded, failed or returned an
		// unhandled resultFlag.
		super.onPostHandle(requestType, obj, status, errorCode);
		if (mPopupDialog != null) {
			if (mPopupDialog.isShowing() == true) {
				mPopupDialog.dismiss();
			}
		}
		if (status) {
			switch (requestType) {
				case 37:
					JSONObject json = (JSONObject) obj;
					int resultFlag = json.optInt("resultFlag");
					// resultFlag 2 and 3 only show their messages and keep the user here to retry;
					// any flag other than 1, 2 or 3 changes nothing.
					if (resultFlag == 2) {
						isInput = false;
						Toast.makeText(this, getResources().getString(R.string.login_user_not), Toast.LENGTH_LONG).show();
					} else if (resultFlag == 3) {
						isInput = false;
						Toast.makeText(this, getResources().getString(R.string.login_register_fail), Toast.LENGTH_LONG).show();
					} else if (resultFlag == 1) {
						// On resultFlag 1 the token status becomes TokenStatus_NO and the new
						// token and user ID are stored, the same state TokenOper sets after its
						// own re-login.
						IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
						IpApplication.getInstance().setSPData("verifyToken", json.optString("token"));
						IpApplication.getInstance().setUserId(json.optString("userId"));
						UserPrefs.alarmSet = false;
						// With the gesture box ticked, the verify type becomes "1" and the gesture
						// password saved under the session login name picks the next screen: none
						// saved opens GridInputActivity to set one, otherwise the main screen
						// opens in a new task. Unticked, no screen is started here.
						if (checkBoxGesture.isChecked()) {
							SettingsPrefs.putSetting(this, "VerifyType", "1");
							SharedPreferences pre = getSharedPreferences("setting_date_"+IpApplication.getInstance().getSessionLoginName(), Context.MODE_PRIVATE);
							Intent jumpIntent = null;
							String newGridPassword = pre.getString("gridpassword", "");
							if (GridIntentRouter.isBlank(newGridPassword)) {
								jumpIntent = new Intent(PasswordVerifyActivity.this, GridInputActivity.class);
							} else {
								jumpIntent = new Intent(PasswordVerifyActivity.this, NewMainActivity.class);
								jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							startActivity(jumpIntent);
						}
						finish();
						// The verify handler receives the launching intent's verifyId extra as the
						// message code, 0 when the extra is absent.
						IpApplication.getInstance().getVerifyHandler().sendEmptyMessage(
								getIntent().getIntExtra("verifyId", 0));
					}
					break;
					
				default:
					break;
			}
		} else {
			switch (requestType) {
				case 37:
					// 登录失败时恢复原用户ID
					IpApplication.getInstance().setUserId(IpApplication.getInstance().getUserIdStr());
					break;
				
				default:
					break;
			}
		}
	}
	
	/**
	 * 功能描述：重写onBackPressed方法，点击返回键进入主界面
	 */
	@Override
	public void onBackPressed() {
		// Back closes every tracked activity and opens the main screen with the INPUT_PAS_WRONG
		// extra, rather than returning to the previous screen.
		com.common.app.IpApplication.getInstance().removeALLActivity();
		Intent intent = new Intent(PasswordVerifyActivity.this, NewMainActivity.class);
		intent.putExtra("INPUT_PAS_WRONG", "INPUT_PAS_WRONG");
		startActivity(intent);
		finish();
	}
}
