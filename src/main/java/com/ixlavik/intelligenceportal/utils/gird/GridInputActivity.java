/*
 * Screen where the user unlocks with a gesture password. onCreate picks the title for the app
 * variant, shows the saved avatar or a default head image, wires the two text links and attaches a
 * GridInputCallback to the LocusPassWordView. onStart either sends the user onward when no gesture
 * is saved or shows the username above the pattern. Every exit path in this class (forgot, use
 * another account, back) resets the shared sGridState to 0 and clears the activity stack before
 * starting the next screen.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;

/**
 * 
 * 手势输入界面
 *
 */
public class GridInputActivity extends BaseActivity implements OnClickListener {


	private ImageView headImage;

	private TextView forgetPasswordView;

	private TextView useOtherView;

	LocusPassWordView locusView;

	Toast toast;

	RelativeLayout loginPreBackground;
	RelativeLayout gridInputBackground;

	/**
	 * Static and shared across the app; every exit path in this class sets it back to 0.
	 */
	public static int sGridState = 0;

	/**
	 * Resolved when the activity is constructed, so it uses the user id known at that moment.
	 */
	String avatarPath = StoragePaths.registerImagesDir
			+ "/"
			+ IpApplication.getInstance()
					.getUserId_2() + "/user.jpg";
	/**
	 * Taken from the "isBack" extra; onStart checks only whether it is empty.
	 */
	String backTarget;
	private String needLoginPre;
	boolean fromOther;

	/**
	 * 显示提示，复用同一个Toast
	 */
	void showToast(CharSequence text) {
		// Reuses one Toast, so a new message replaces the one on screen instead of queuing behind
		// it.
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * 记下本次手势验证通过的时间 (设置项 gridTimeStamp)
	 */
	void retrieveTimeStamp() {
		// Stored as a string of epoch milliseconds under "gridTimeStamp".
		SettingsPrefs.putSetting(this, "gridTimeStamp", String.valueOf(System.currentTimeMillis()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_activity);
		if(IpApplication.getInstance().isGaoChun()){

			((TextView)findViewById(R.id.text_title)).setText(R.string.grid_title_gaochun);
		}else if(IpApplication.getInstance().isPuKou()){
            ((TextView)findViewById(R.id.text_title)).setText(R.string.grid_title_pukou);
        } else{
			((TextView)findViewById(R.id.text_title)).setText(R.string.grid_title);
		}
		fromOther = getIntent().getBooleanExtra("isFromOther", false);
		backTarget = getIntent().getStringExtra("isBack");
		needLoginPre = getIntent().getStringExtra("isNeedLoginPre");
		//强制不显示登录前界面
		needLoginPre = "0";
		forgetPasswordView = (TextView) findViewById(R.id.forgetPsw);
		useOtherView = (TextView) findViewById(R.id.useOther);
		headImage = (ImageView) findViewById(R.id.head_image);
		loginPreBackground = (RelativeLayout) findViewById(R.id.login_pre_background);
		gridInputBackground = (RelativeLayout) findViewById(R.id.grid_input_background);
		// A present avatar file is decoded and cropped round; otherwise the default head drawable
		// is set as the background.
		if (new File(avatarPath).exists()) {
			headImage.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapFactoryInstrumentation
					.decodeFile(avatarPath)));
		} else {
			headImage.setBackgroundResource(R.drawable.head_new);
		}
		forgetPasswordView.setOnClickListener(this);
		useOtherView.setOnClickListener(this);
		locusView = (LocusPassWordView)this.findViewById(R.id.mLocusPassWordView);
		// The callback receives this activity so it can act on it when a pattern is entered.
		locusView.setOnPasswordListener(new GridInputCallback(this));
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Only the value "1" shows the pre-login layout and starts GridHintTimer; null, empty or
		// any other value keeps the gesture layout.
		if(TextUtils.isEmpty(needLoginPre) || !"1".equals(needLoginPre)){
			return;
		}
		loginPreBackground.setVisibility(View.VISIBLE);
		gridInputBackground.setVisibility(View.GONE);
		new GridHintTimer(this).start();
	}
	@Override
	protected void onStart() {
		super.onStart();
		TextView tv = (TextView)findViewById(R.id.login_toast);

		// When hasNoSavedPassword() is true, the activity always leaves: with no "isBack" extra it
		// goes to SetGirdPasswordActivity, otherwise to NewMainActivity.
		if (locusView.hasNoSavedPassword()) {
			// onStart runs each time the screen becomes visible, so this redirect also applies
			// when the user returns to it.
			if(TextUtils.isEmpty(backTarget)){
				locusView.setVisibility(View.GONE);
				tv.setText("请先绘制手势密码");
				Intent intent = new Intent(GridInputActivity.this,
						SetGirdPasswordActivity.class);
				intent.putExtra("fromLogin","1");
				startActivity(intent);
				finish();
			}else{
				Intent intent = new Intent(GridInputActivity.this,
						NewMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}

		} else {
			// The name saved under "username" in "spName" is shown unless the application already
			// holds a non-empty user name.
			SharedPreferences preferences = GridInputActivity.this
					.getSharedPreferences("spName", Context.MODE_PRIVATE);
			String username = preferences.getString("username", "");
			String userName = IpApplication.getInstance().getUserName();
			if(userName != null && !userName.equals("")){
				username = userName;
			}
			tv.setText(username);
			locusView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.forgetPsw:
			GridInputActivity.sGridState = 0;
			// Two different IpApplication classes are used here, so both are written with their
			// full names.
			com.common.app.IpApplication.getInstance().removeALLActivity();
			com.ixlavik.intelligenceportal.IpApplication.getInstance().setRealNameState("2");
			intent = new Intent(GridInputActivity.this,
					LoginActivity.class);
			// LoginActivity receives gridtype "0" for a forgotten gesture and "1" for switching
			// account.
			intent.putExtra("gridtype", "0");
			startActivity(intent);
			finish();

			break;
		case R.id.useOther:
			GridInputActivity.sGridState = 0;
			com.common.app.IpApplication.getInstance().removeALLActivity();
			com.ixlavik.intelligenceportal.IpApplication.getInstance().setRealNameState("2");
			intent = new Intent(GridInputActivity.this,
					LoginActivity.class);
			intent.putExtra("gridtype", "1");
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}
	
	/**
	 * 
	 * 手势输入界面的返回事件
	 */
	@Override
	public void onBackPressed() {
		// Instead of simply closing, back clears the activity stack and opens NewMainActivity.
		sGridState = 0;
		com.common.app.IpApplication.getInstance().removeALLActivity();
		startActivity(new Intent(this,
				NewMainActivity.class));
		finish();
		
	}
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Keeps fromOther current when an existing instance is reused with a new intent.
		fromOther = intent.getBooleanExtra("isFromOther", false);
	}

}
