/*
 * Lets the user choose a verification type; it shows the stored name and avatar, and its choices
 * write the "VerifyType" setting before leaving. Choosing gesture writes "1" and opens the main
 * screen, adding the gesture-setup screen when no gesture password is saved for the session login
 * name. Skip and the back key write "0" and open the main screen. The other-login link closes the
 * tracked activities and returns to the login screen without writing the setting.
 */
package com.ixlavik.intelligenceportal_extends;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.gird.GridInputActivity;
import com.ixlavik.intelligenceportal.utils.gird.GridIntentRouter;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;

/**
 * 功能描述：验证类型界面
 */
public class VerifyTypeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView head_image;
	private RelativeLayout relateGesture;
	private TextView login_toast, textSkip, textOther;
	// 文件路径
	String fileName = StoragePaths.registerImagesDir + "/"
			+ IpApplication.getInstance().getUserId_2() + "/user.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verifytype);
		// Views must be found before the listeners and showInfo use them.
		initRes();
		setLinstener();
		showInfo();
	}

	/**
	 * 功能描述：初始化
	 */
	private void initRes() {
		head_image = (ImageView) findViewById(R.id.head_image);
		login_toast = (TextView) findViewById(R.id.login_toast);
		relateGesture = (RelativeLayout) findViewById(R.id.relateGesture);
		textSkip = (TextView) findViewById(R.id.textSkip);
		textOther = (TextView) findViewById(R.id.textOther);
	}
	
	/**
	 * 功能描述：添加事件监听器
	 */
	private void setLinstener() {
		relateGesture.setOnClickListener(this);
		textSkip.setOnClickListener(this);
		textOther.setOnClickListener(this);
	}
	
	/**
	 * 功能描述：显示用户名和头像
	 */
	private void showInfo() {
		// Same rules as the password screen: a non-empty real name wins over the saved username,
		// and a missing avatar file falls back to the default drawable.
		SharedPreferences sp = getSharedPreferences("spName", MODE_PRIVATE);
		String username = sp.getString("username", "");
		String realName = IpApplication.getInstance().getUserName();
		if (realName != null && !realName.equals("")) {
			login_toast.setText(realName);
		} else {
			login_toast.setText(username);
		}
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
	 * 功能描述：添加点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textOther:
				// Same exit as the password screen's other-login link: tracked activities closed,
				// real-name state "2", login screen with gridtype "1"; VerifyType stays unchanged.
				com.common.app.IpApplication.getInstance().removeALLActivity();
				IpApplication.getInstance().killOtherActivities(
						LoginActivity.getInstance());
				IpApplication.getInstance().setRealNameState("2");
				// 其他方式登录
				Intent intent = new Intent(VerifyTypeActivity.this, LoginActivity.class);
				intent.putExtra("gridtype", "1");
				startActivity(intent);
		    	finish();
				break;
			case R.id.relateGesture:
				// 切换手势密码
				SettingsPrefs.putSetting(this, "VerifyType", "1");
				// The gesture password is read from preferences named after the session login
				// name, so each account keeps its own.
				SharedPreferences pre = getSharedPreferences("setting_date_"+IpApplication.getInstance().getSessionLoginName(), Context.MODE_PRIVATE);
				String newGridPassword = pre.getString("gridpassword", "");
				Intent newNainActivity = new Intent(VerifyTypeActivity.this, NewMainActivity.class);
				newNainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(newNainActivity);
				// Without a saved gesture password the setup screen is started after the main
				// screen, so it opens on top of it; with one, only the main screen opens.
				if (GridIntentRouter.isBlank(newGridPassword)) {
					newNainActivity = new Intent(VerifyTypeActivity.this, GridInputActivity.class);
					startActivity(newNainActivity);
				}
				finish();
				break;
			case R.id.textSkip:
				// Skipping stores "0"; the main screen opens without the new-task flag used on the
				// gesture path.
				SettingsPrefs.putSetting(this, "VerifyType", "0");
				Intent newMainIntent = new Intent(VerifyTypeActivity.this, NewMainActivity.class);
				startActivity(newMainIntent);
				finish();
				break;
		}
	}
	
	/**
	 * 功能描述：重写onBackPressed方法，点击返回键跳过验证并进入主界面
	 */
	@Override
	public void onBackPressed() {
		// Back works like skip but also closes every tracked activity before opening the main
		// screen.
		SettingsPrefs.putSetting(this, "VerifyType", "0");
		com.common.app.IpApplication.getInstance().removeALLActivity();
		Intent intent = new Intent(VerifyTypeActivity.this, NewMainActivity.class);
		startActivity(intent);
		finish();
	}
}
