package com.ixlavik.intelligenceportal_extends;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.utils.gird.GridIntentRouter;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页: 第一次运行(或新版本)进入引导页; 开启了自动登录的进入登录页; 否则以游客身份进入主页
 */
public class LeaderLoginPreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_pre);

		// 推送消息要打开的栏目, 主页加载完栏目后打开
		String moduleId = getIntent().getStringExtra("module_id");
		if (moduleId != null && !"".equals(moduleId)) {
			IpApplication.getInstance().setAdModuleKey(moduleId);
		}

		SharedPreferences firstPre = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
		if (!(IpApplication.versionCode + "").equals(firstPre.getString("versionCode", ""))) {
			startActivity(new Intent(this, LeaderGuideActivity.class));
		} else if (getSharedPreferences("spName", Context.MODE_PRIVATE).getInt("blnAutoLogin", -1) == 0) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			guestLogin();
		}
	}

	/**
	 * 游客登录(514)后进入主页
	 */
	private void guestLogin() {
		IpApplication app = IpApplication.getInstance();
		app.setLoginName("0000");
		app.setUserId("0000");
		Map<String, Object> loginRequest = new HashMap<String, Object>();
		loginRequest.put("password", "guest");
		new HttpRequestManager(this, mHandler, this).sendEncryptedRequest(514, loginRequest);
		app.setSessionLoginName("0000");
		app.setRealNameState("2");
		UserPrefs.testEnabled = true;
		UserPrefs.codeZero = UserPrefs.codeOff;
		startActivity(GridIntentRouter.createIntent(getApplicationContext(), "2", false, false));
		SyncManager.getInstance().onLoginFinished();
	}
}
