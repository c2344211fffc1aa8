/*
 * Lets the signed-in user change the account phone number: it shows the current number, checks a
 * new one, asks for an SMS code, then submits the number with the code. initView registers an SMS
 * content observer that posts to mH, which can fill in the code field by itself. onDestroy
 * unregisters that observer and cancels the countdown timer. Both network calls go through
 * HttpRequestManager, and their results come back in onPostHandle. After a code request it starts
 * the resend countdown; after a successful change it clears the activity stack and opens login.
 */
package com.ixlavik.intelligenceportal.activity.setting.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.SmsContentObserver;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SettingModPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleName;
	private RelativeLayout btn_left;
	private RelativeLayout whole;
	
	private TextView c_phone_num;
	private EditText editmoblie;
	LinearLayout linear_send;
	TextView text_send;
	EditText editcode;
	private Button btn_save;
	
	
	/**
	 * Drives the resend countdown. Each downTime call replaces it, and onDestroy cancels it so no
	 * tick touches views after the activity is gone.
	 */
	Timer timer;
	private SmsContentObserver smsObserver;
	/**
	 * recLen holds the seconds and minLen the minutes of the countdown. Both are changed only on
	 * the UI thread, inside downTime's ticks.
	 */
	int recLen;
	int minLen;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_mod_phone);
		context=this;
		initView();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		linear_send.setOnClickListener(this);
		btn_save.setOnClickListener(this);

	}

	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		c_phone_num = (TextView) findViewById(R.id.c_phone_num);
		whole = (RelativeLayout) findViewById(R.id.whole);
		titleName.setText("修改手机号");
		titleName.setTextColor(getResources().getColor(R.color.color_first_title));
		c_phone_num.setText(IpApplication.getInstance().getTelPhone());
		editmoblie = (EditText) findViewById(R.id.editmoblie);
		linear_send = (LinearLayout) findViewById(R.id.linear_send);
		text_send = (TextView) findViewById(R.id.text_send);
		editcode = (EditText) findViewById(R.id.editcode);
		btn_save = (Button) findViewById(R.id.btn_save);
		
		
		// Registering here pairs with onDestroy, which is where the observer is unregistered.
		registerSMSContentObserver();
	}

	@Override
	public void onClick(View view) {
		// ClickGuard drops rapid repeat taps, so a double tap cannot fire two requests.
		if (!ClickGuard.isFastClick()) {
			switch (view.getId()) {
			case R.id.btn_left:
				// Records the module exit before finishing, the same as onBackPressed.
				RecordManager.getInstance(this).addModuleInOrOut(false, "", "modifyMobile", "退出修改手机号");
				finish();
				break;
			case R.id.linear_send:
				if (checkMobile()) {
					sendSmsUpdateMobile();
				}
				
				break;
			case R.id.btn_save:
				if(checkSave()){
					sendModifyUserMobile();
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 倒计时
	 */
	private void downTime() {
		text_send.setText("00:59");
		if (timer != null) {
			timer.cancel();
		}
		// Any earlier timer is cancelled first, so two countdowns never decrement the same
		// counters.
		timer = new Timer();
		recLen = 60;
		minLen = 2;
		// Ticks every 1000 ms, starting at once. The first tick turns 60 into 59, showing 02分59秒.
		// Seconds wrap from -1 to 59 while the minutes go down, so the display runs from 02:59 to
		// 00:00 over 180 ticks. The 181st tick, with recLen -1 and minLen 0, cancels the timer and
		// enables the send button again.
		timer.schedule(new TimerTask() {
			String time = null;

			@Override
			public void run() {
				// TimerTask runs on a background thread, so the counter changes and view updates
				// are posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						recLen--;
						if (recLen < 0 && minLen == 0) {
							timer.cancel();
							text_send.setText("重新发送验证码");
							text_send.setGravity(android.view.Gravity.CENTER);
							linear_send.setBackgroundResource(R.drawable.selector_mod_mobile);
							linear_send.setEnabled(true);

						} else {
							if (recLen == -1) {
								minLen--;
								recLen = 59;
							}

							time = (minLen < 10 ? "0" + minLen
									: minLen)
									+ "分"
									+ (recLen < 10 ? "0" + recLen
											: recLen) + "秒后\n可重新发送验证码";
							text_send.setGravity(android.view.Gravity.CENTER);
							text_send.setText(time);
							linear_send.setBackgroundResource(R.drawable.mod_huise);
							// Keeping the button disabled during the countdown blocks new code
							// requests until it ends.
							linear_send.setEnabled(false);
						}

					}

				});
			}

		}, 0, 1000);

	}
	/**
	 * Receives messages from SmsContentObserver; what 1 carries the SMS body as a String.
	 */
	private final Handler mH = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String message = (String) msg.obj;
				if (message.contains(getResources().getString(R.string.sms_auto_check))) {
					// Takes the six characters at indices 10 to 15 as the code, so a matching
					// message must be at least 16 characters long.
					editcode.setText(message.substring(10, 16));
				} 
				break;
			default:
				break;
			}
		}
	};
	
	
	/** 
	 * 注册短信内容观察者 
	 */  
	void registerSMSContentObserver() {  
		smsObserver = new SmsContentObserver(this, mH);  
		// 给所有短信的数据改变的URI添加内容观察者  
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);  
	}  
	/**
	 * 检验手机号是否正确
	 * @return
	 */
	private boolean checkMobile() {
		// Shows one toast for the first failed check, empty before format, and returns true only
		// if both checks pass.
		boolean flag=false;
		if(!InputValidator.isNotEmpty(editmoblie)){
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		}else if(!InputValidator.isValidPhone(editmoblie.getText().toString())){
			Toast.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		}else{
			flag = true;
		}
		return flag;
	}
	/**
	 * 检验手机号和验证码
	 * @return
	 */
	private boolean checkSave() {
		// Like checkMobile, but it also requires a code. The code is checked before the phone
		// format, so an empty code is reported ahead of a malformed number.
		boolean flag=false;
		if(!InputValidator.isNotEmpty(editmoblie)){
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		}else if(!InputValidator.isNotEmpty(editcode)){
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		}else if(!InputValidator.isValidPhone(editmoblie.getText().toString())){
			Toast.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		}else{
			flag = true;
		}
		return flag;
	}
	/**
	 * 发送修改手机号的短信验证码
	 */
	private void sendSmsUpdateMobile() {
		HttpRequestManager requestManager = new HttpRequestManager(this,
				mHandler, this);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("phone", editmoblie.getText().toString());
		// The result arrives in onPostHandle under controller 2712.
		requestManager.sendEncryptedRequest(2712,
				requestMap);
	}
	
	
	/**
	 * 发送修改账户手机号
	 */
	private void sendModifyUserMobile() {
		// Shows mPopupDialog while the change request runs; onPostHandle dismisses it whatever the
		// result.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		HttpRequestManager requestManager = new HttpRequestManager(this,
				mHandler, this);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("phone", editmoblie.getText().toString());
		requestMap.put("smsidcode", editcode.getText().toString());
		requestManager.sendEncryptedRequest(2709,
				requestMap);
	}
	
	@Override
	protected void onPostHandle(int controler, Object retCode,
			boolean isSuccess, int msgCode, String msg) {
		super.onPostHandle(controler, retCode, isSuccess, msgCode);
		// 取消弹出框
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSuccess) {
			switch (controler) {
			case 2712://发送验证码
				// The countdown starts only when msgCode is 0; a success with any other code
				// leaves the send button usable.
				if (msgCode == 0) {
					downTime();
				}
				break;
			case 2709://修改手机号
				Toast.makeText(SettingModPhoneActivity.this, "修改成功，请重新登录", Toast.LENGTH_LONG).show();
				// The toast asks the user to log in again, so every tracked activity is removed
				// before LoginActivity starts.
				IpApplication.getInstance().removeALLActivity();
				startActivity(new Intent(this, LoginActivity.class));
				break;
			default:
				break;
			}
		} else {
			// A failure shows the server message only when it is non-null and non-empty.
			if (msg != null && !"".equals(msg)) {
				Toast.makeText(SettingModPhoneActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back acts like the title bar button: it logs the module exit, then finishes.
		RecordManager.getInstance(this).addModuleInOrOut(false, "", "modifyMobile", "退出修改手机号");
		finish();
	}

}
