/*
 * Pages the guide screens in a ViewPager and sets up the start button on the last page.
 * instantiateItem adds each caller-supplied view to the pager and returns it as the page key, and
 * destroyItem removes it again. When the start flag is empty or "0", tapping the button stores the
 * app's version code in the first_pref preferences. If blnAutoLogin is 0 it then opens the login
 * screen; otherwise it sets up a guest session in IpApplication, opens the grid screen, notifies
 * SyncManager and starts the XMPP service.
 */
package com.ixlavik.intelligenceportal.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.utils.gird.GridIntentRouter;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导界面viewpager适配器
 */
public final class GuidePagerAdapter extends PagerAdapter {
	private final List<View> views;
	final BaseActivity activity;
	final HttpRequestManager requests;
	private String startFlag;
	final SharedPreferences prefs;
	private int index=0;

	/**
	 * Guide pages come from the caller's list. Preferences are opened in private mode. The
	 * "blnAutoLogin" setting is read from them when the start button is tapped.
	 */
	public GuidePagerAdapter(List<View> views,BaseActivity activity,HttpRequestManager requests,String startFlag) {
		this.views = views;
		this.activity = activity;
		this.requests = requests;
		this.startFlag = startFlag;
		this.prefs = activity.getSharedPreferences("spName", Context.MODE_PRIVATE);
	}

	@Override
	public final void destroyItem(View view, int position, Object o) {
		((ViewPager) view).removeView(views.get(position));
	}

	@Override
	public final void finishUpdate(View arg0) {
	}

	@Override
	public final int getCount() {
		// A null page list yields zero pages instead of throwing.
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public final Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(views.get(position), 0);

		// Only the last page wires the button; the lookup runs on the pager, so it finds the
		// start_taste button among the pages attached at that moment.
		if (position == views.size() - 1) {
			Button mBtnRegist = (Button) view.findViewById(R.id.start_taste);
			// A null or empty flag counts the same as "0"; any other value hides the button.
			if("0".equals(startFlag) || TextUtils.isEmpty(startFlag)){
				mBtnRegist.setVisibility(View.VISIBLE);
				mBtnRegist.setOnClickListener(new View.OnClickListener() {
					public final void onClick(View v) {
						SharedPreferences firstPre = activity.getSharedPreferences(
								"first_pref", Context.MODE_PRIVATE);
						SharedPreferences.Editor firstEditor = firstPre.edit();
						// Written before the branch, so the version code is stored whether the
						// user goes to login or straight in.
						firstEditor.putString("versionCode", IpApplication.versionCode + "");
						firstEditor.commit();

						// A missing setting reads as -1 and so takes the guest branch; only a
						// stored 0 opens the login screen.
						if (prefs.getInt("blnAutoLogin", -1) == 0) {
							// 自动登录的配置是0, 进入登录页面
							activity.startActivity(new Intent(activity, LoginActivity.class));
						} else {
							// 自动登录的配置不是0, 直接登录成功, 进入root栏目页
							Map<String, Object> loginRequest = new HashMap<String, Object>();
							IpApplication.getInstance().setLoginName("0000");
							IpApplication.getInstance().setUserId("0000");
							loginRequest.put("password", "guest");
							// The lines below run right after this call returns and do not check
							// any result from it.
							requests.sendEncryptedRequest(514, loginRequest);
							boolean blnIsAuto = false;
							boolean blnIsColor = false;
							IpApplication.getInstance().setSessionToken("SESSION_TOKEN_PLACEHOLDER");
							IpApplication.getInstance().setSessionRandom("SESSION_RANDOM_PLACEHOLDER");
							IpApplication.getInstance().setSessionLoginName("0000");
							IpApplication.getInstance().setRealNameState("2");
							IpApplication.getInstance().setUserId("0000");
							Context temp = activity.getApplicationContext();
							String realNameState = IpApplication.getInstance().getRealNameState();
							IpApplication.getInstance().getUserId_2();

							// Built from the real-name state just set to "2", with both flags
							// false.
							final Intent intent = GridIntentRouter.createIntent(temp, realNameState, blnIsAuto, blnIsColor);
							UserPrefs.testEnabled = true;
							UserPrefs.codeZero = UserPrefs.codeOff;
							activity.startActivity(intent);
							// Login completion is reported after the grid screen is started and
							// before the XMPP service is started.
							SyncManager.getInstance().onLoginFinished();

							// 启动xmppService
							IpApplication.getInstance().startXmppService();
						}
					}
				});
			}else{
				mBtnRegist.setVisibility(View.GONE);
			}
		}
		return views.get(position);
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		// Each page view is its own key, matching what instantiateItem returns.
		return arg0 == arg1;
	}

	@Override
	public final void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public final Parcelable saveState() {
		// No pager state is saved, and restoreState ignores whatever it is given.
		return null;
	}

	@Override
	public final void startUpdate(View arg0) {
	}
}
