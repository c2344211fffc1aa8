/*
 * Hosts three tabs: a main page, the user's own page and search. Each sits in its own content
 * area, and only the selected area is visible. A bottom bar switches tabs and opens the upload
 * screen. changeTab stores the tab in curFragment, lets openFragment show the matching area and
 * updates the bar icons. openFragment puts a new fragment into the My or Search area on every
 * selection, while the main fragment is placed in onCreate and replaced when its icon is tapped.
 * Back presses go to the visible fragment's historyBack, which calls historyBack here once its
 * page has no history left. The static instance lets those fragments reach the activity.
 */
package com.ixlavik.intelligenceportal.activity.city.newgynj;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

public class GynjTabActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tab ids for changeTab and curFragment. Any other value is still stored but changes no
	 * visibility or icons, and back then does nothing.
	 */
	public static final int FRAGMENT_MAIN = 0;
	public static final int FRAGMENT_MY = 1;
	public static final int FRAGMENT_SEARCH = 2;

	/**
	 * Set in onCreate and not cleared here; the fragments use it for back handling and tab
	 * switches.
	 */
	private static GynjTabActivity instance;

	private RelativeLayout layoutContentMain;
	private RelativeLayout layoutContentMy;
	private RelativeLayout layoutContentSearch;

	private ImageView imgMain, imgUpload, imgSearch;

	private FragmentManager mFragmentManager;
	/**
	 * Reassigned by each beginTransaction, and every transaction is committed straight away.
	 */
	private FragmentTransaction mFragmentTransaction;

	/**
	 * The tab last passed to changeTab; historyBack and onBackPressed both switch on it.
	 */
	private int curFragment;

	private HttpRequestManager http;

	public static GynjTabActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		setContentView(R.layout.gynj_tab);

		ShareSDK.initSDK(this);

		http = new HttpRequestManager(this, mHandler);

		mFragmentManager = getSupportFragmentManager();

		imgMain = (ImageView) findViewById(R.id.gynj_bottom_main);
		imgUpload = (ImageView) findViewById(R.id.gynj_bottom_upload);
		imgSearch = (ImageView) findViewById(R.id.gynj_bottom_search);

		layoutContentMain = (RelativeLayout) findViewById(R.id.gynj_content_main);
		layoutContentSearch = (RelativeLayout) findViewById(R.id.gynj_content_search);
		layoutContentMy = (RelativeLayout) findViewById(R.id.gynj_content_my);

		imgMain.setOnClickListener(this);
		imgUpload.setOnClickListener(this);
		imgSearch.setOnClickListener(this);

		// The main fragment is added before changeTab, because openFragment only toggles
		// visibility for FRAGMENT_MAIN and never fills that area itself.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.gynj_content_main, GynjMainFragment
				.newInstance());
		mFragmentTransaction.commit();

		changeTab(FRAGMENT_MAIN);
	}

	public HttpRequestManager getHttp() {
		return http;
	}

	private void openFragment(int curFragment) {
		switch (curFragment) {
		case FRAGMENT_MAIN:
			layoutContentMain.setVisibility(View.VISIBLE);
			layoutContentSearch.setVisibility(View.INVISIBLE);
			layoutContentMy.setVisibility(View.INVISIBLE);

			break;

		case FRAGMENT_MY:
			layoutContentMain.setVisibility(View.INVISIBLE);
			layoutContentSearch.setVisibility(View.INVISIBLE);
			layoutContentMy.setVisibility(View.VISIBLE);

			// Every switch to My replaces the area with a new fragment, so the tab starts again
			// from its start URL with a new page stack. Search behaves the same below.
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.gynj_content_my, GynjMyFragment
					.newInstance());
			mFragmentTransaction.commit();

			break;

		case FRAGMENT_SEARCH:
			layoutContentMain.setVisibility(View.INVISIBLE);
			layoutContentSearch.setVisibility(View.VISIBLE);
			layoutContentMy.setVisibility(View.INVISIBLE);

			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.gynj_content_search,
					GynjSearchFragment.newInstance());
			mFragmentTransaction.commit();

			break;
		}
	}

	public void changeTab(int fragment) {
		curFragment = fragment;

		openFragment(fragment);

		// The selected tab gets its highlighted drawable and the others get selectors. FRAGMENT_MY
		// has no bar icon of its own (the middle icon opens uploads), so in that case all three
		// icons get selectors.
		switch (fragment) {
		case FRAGMENT_MAIN:
			imgMain.setBackgroundResource(R.drawable.gynj_home_y);
			imgSearch.setBackgroundResource(R.drawable.selector_gynj_search);
			imgUpload.setBackgroundResource(R.drawable.selector_gynj_upload);
			break;
		case FRAGMENT_MY:
			imgMain.setBackgroundResource(R.drawable.selector_gynj_main);
			imgSearch.setBackgroundResource(R.drawable.selector_gynj_search);
			imgUpload.setBackgroundResource(R.drawable.selector_gynj_upload);
			break;
		case FRAGMENT_SEARCH:
			imgMain.setBackgroundResource(R.drawable.selector_gynj_main);
			imgSearch.setBackgroundResource(R.drawable.gynj_search_y);
			imgUpload.setBackgroundResource(R.drawable.selector_gynj_upload);
			break;
		}
	}

	/**
	 * Reached when a fragment has no page left to go back to. From main it finishes the activity;
	 * from My or Search it returns to the main tab.
	 */
	public void historyBack() {
		switch (curFragment) {
		case FRAGMENT_MAIN:
			finish();
			break;
		case FRAGMENT_MY:
			changeTab(FRAGMENT_MAIN);
			break;
		case FRAGMENT_SEARCH:
			changeTab(FRAGMENT_MAIN);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gynj_bottom_main:
			// Tapping main always replaces the main fragment with a new one, reloading it even
			// when that tab is already shown.
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.gynj_content_main,
					GynjMainFragment.newInstance());
			mFragmentTransaction.commit();
			changeTab(FRAGMENT_MAIN);
			break;
		case R.id.gynj_bottom_upload:
			// The upload screen opens only when the real-name state is "0"; any other value shows
			// the login prompt instead.
			if ("0".equals(IpApplication.getInstance().getRealNameState())) {
				startActivity(new Intent(GynjTabActivity.this,
						GynjUploadActivity.class));
			}else {
				makeDialogTips();
			}
			break;
		case R.id.gynj_bottom_search:
			changeTab(FRAGMENT_SEARCH);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back closes the activity only through finish in
		// historyBack. The current tab's fragment instance must be set for the routed call to
		// work.
		switch (curFragment) {
		case FRAGMENT_MAIN:
			GynjMainFragment.getInstance().historyBack();
			break;
		case FRAGMENT_MY:
			GynjMyFragment.getInstance().historyBack();
			break;
		case FRAGMENT_SEARCH:
			GynjSearchFragment.getInstance().historyBack();
			break;
		}

	}
	
	/**
	 * Uses a translucent full-screen theme and ignores touches outside, so the user must choose a
	 * button.
	 */
	private void makeDialogTips() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);

		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.login_tips, null);
		TextView textcontent = (TextView) v.findViewById(R.id.textcontent);
		textcontent.setText("请先登录");
		dialog.setContentView(v);

		Button okButton = (Button) v.findViewById(R.id.ok);
		Button cancerButton = (Button) v.findViewById(R.id.cancel);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPrefs.testEnabled = false;
				logUse("login");
				// 关闭此页面
				dialog.dismiss();
				GynjTabActivity.this.finish();
				// 标记为已注销
				SharedPreferences sp = getApplication()
						.getSharedPreferences("spName", MODE_PRIVATE);
				// commit writes synchronously, so the logged-out flag is stored before the XMPP
				// service stops and the other activities are closed.
				sp.edit().putInt("loginout", 1).commit();
				// 杀死登录页以外的其他Activity
				IpApplication.getInstance().stopXmppService();
				IpApplication.getInstance().killOtherActivities(
						LoginActivity.getInstance());
				Intent i = new Intent(GynjTabActivity.this,
						LoginActivity.class);
				startActivity(i);
			}
		});
		cancerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel only closes the prompt and leaves the user on the current tab.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
