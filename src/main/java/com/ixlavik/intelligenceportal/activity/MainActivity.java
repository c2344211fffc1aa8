/*
 * Hosts the two-page main screen, a ViewPager holding a personal page and a city page that the
 * user switches by swiping or with the two bottom tabs. setSelectPage is the single place that
 * records the page, refreshes its fragment, repaints both tabs and rechecks the floating view.
 * initData picks the starting page from the advertised module, launch extras, stored login state
 * or a server query answered in the five-argument onPostHandle. QR scans return through
 * onActivityResult, are posted to the server, and the four-argument onPostHandle opens the
 * returned URL. onResume also consumes a pending voice command kept by VoicePlayer2.
 */
package com.ixlavik.intelligenceportal.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.CityOneGridFragement;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.my.MyMainFragment;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.PronunciationActivity;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.VoicePlayer2;
import com.ixlavik.intelligenceportal.utils.CrashLogger;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal.utils.alarm.AlarmRinger;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.view.floatview.FloatContentView;
import com.ixlavik.intelligenceportal_demo.adapter.FragmentListAdapter;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.ixlavik.zxing.client.android.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
@SuppressLint("SimpleDateFormat")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressWarnings("deprecation")
public class MainActivity extends BaseActivity implements OnClickListener,
		OnTouchListener {

	public static final String EDIT_TYPE = "EDIT_TYPE";

	/** 页码更新消息 */
	public static final int HANDLER_MESSAGE_UPDATE_POSITION = 101;

	/** 当前显示的页码 */
	public static final int PAGE_MYFAMILY = 0;
	/**
	 * These values are both ViewPager positions and indexes into fragments, so they must match the
	 * order in which onCreate adds the two fragments.
	 */
	public static final int PAGE_CITYCHANNEL = 1;

	/** 当前选中的页码 */
	private int CURRENT_INDEX = -1;
	/** 二唯码*/
	public static final int QRCODE_SCAN = 1234;
	/** 语音录音超时时间 10ss */
	public static final int VOICE_RECORD_TIME = 10000;
	/** 语音静音超时时间 10ss */
	public static final int VOICE_SILENCE_TIME = 10000;
	/** 语音评估分数比率阀值90% */
	public static final int VOICE_ACCURATE_SCORE = 90;
	/** 主界面Fragment切换 */
	private ViewPager pager;
	private FragmentListAdapter fragmentAdapter;
	private FragmentManager mFragmentManager;

	/**
	 * Index 0 is the personal page and index 1 the city page; setSelectPage and onResume look
	 * fragments up by page index.
	 */
	private ArrayList<BaseFragment> fragments;
	private HttpRequestManager http;
    /**
     * Mirrors the selected page as a byte that onTouch and onResume read; it starts at 0, so
     * onResume refreshes the personal page until another page is selected.
     */
    byte indexSelect=0;
	/** 页面切换次数 */
	int pageChangeCount = 0;
	/** 悬浮窗口 */
	private FloatContentView mFloatContentView;

	private RelativeLayout layoutMyFamily;
	private RelativeLayout layoutCityChannel;
	
	TextView textCityChannel;
	ImageView imageCityChannel;
    ImageView imageMyFamily;
    TextView textMyFamily;
	private ImageView butVoice;
	/**
	 * Time of the last back press that only showed the exit toast; it starts at 0, so the first
	 * press never exits.
	 */
	private long backPressTime;

	// app数量变化值
	private int size;
	/** 创建MainActivity的实例，用于调用MainActivity的一些公共方法 */
	private static MainActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu_xml);
		// Static reference handed out by getInstance; each newly created MainActivity replaces it.
		instance = this;
		butVoice = (ImageView) findViewById(R.id.bottom_voice);
		mFloatContentView = (FloatContentView) findViewById(R.id.floatcontentview);
		mFloatContentView.attachActivity(this);
		butVoice.setOnClickListener(this);
		
		mFragmentManager = getSupportFragmentManager();

		pager = (ViewPager) findViewById(R.id.viewpager_main);
		// Swipes arrive here; when a tab click has already selected the page, setSelectPage sees
		// CURRENT_INDEX equal to the position and does nothing more.
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int position) {
				LogUtil.debug("main oncreat", "position=" + position);

				pageChangeCount++;
				// Runs on every page change, including the one ViewPager reports after
				// setSelectPage calls setCurrentItem.
				SyncManager.getInstance().reloadModules();
				switch (position) {
				case PAGE_MYFAMILY:
					indexSelect = PAGE_MYFAMILY;
					setSelectPage(PAGE_MYFAMILY);
					break;
				case PAGE_CITYCHANNEL:
					indexSelect = PAGE_CITYCHANNEL;
					setSelectPage(PAGE_CITYCHANNEL);
					break;
				default:
					break;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}

		});

		imageMyFamily = (ImageView) findViewById(R.id.myfamily_image);
		imageCityChannel = (ImageView) findViewById(R.id.citychannel_image);
		layoutMyFamily = (RelativeLayout) findViewById(R.id.bottom_myfamily);
		layoutCityChannel = (RelativeLayout) findViewById(R.id.bottom_citychannel);

		textMyFamily = (TextView) findViewById(R.id.myfamily_text);
		textCityChannel = (TextView) findViewById(R.id.citychannel_text);

		layoutMyFamily.setOnClickListener(this);
		layoutCityChannel.setOnClickListener(this);

		// onTouch only gives press feedback and returns false, so the same taps still reach
		// onClick.
		layoutMyFamily.setOnTouchListener(this);
		layoutCityChannel.setOnTouchListener(this);

		// Order matters: position 0 must be MyMainFragment and position 1 the city fragment, to
		// match PAGE_MYFAMILY and PAGE_CITYCHANNEL.
		this.fragments = new ArrayList<BaseFragment>();

		fragments.add(MyMainFragment.newInstance());

		fragments.add(CityOneGridFragement.newInstance("city"));

		fragmentAdapter = new FragmentListAdapter(mFragmentManager, fragments);
		pager.setAdapter(fragmentAdapter);
		
		// Initialised before onResume and onPause, which call VoicePlayer2.getInstance().
		VoicePlayer2.init(this);

		// Needs pager and fragments to exist, because it may call setSelectPage right away.
		initData();
		startRing();

		http = new HttpRequestManager(this, mHandler, this);
		
		// Package count used by onResume as a flag: with 120 packages the first onResume already
		// reloads the app list; with 0 it only raises size to 1 and reloads on later resumes.
		size = getAppSize();
		
		
	}
	
	public static MainActivity getInstance() {
		return instance;
	}
	
	
	/**
	 * 获取手机已安装的app数量
	 */
	private int getAppSize() {
		// Flags 0 asks the package manager for basic package info only; only the list size is
		// used.
		List<PackageInfo> apps = IpApplication.pm.getInstalledPackages(0);
		return apps.size();
	}
	
	/**
	 * 获取APP列表
	 */
	private void getNewAppList() {
		
		PluginLauncher.loadAppList(IpApplication.pm);
		
	}

	/**
	 * 处理模块增减后悬浮图标的显示隐藏
	 * 
	 * @param event
	 */
	public void onEventMainThread(SyncManager.ModuleHolder.ModuleChangedEvent event) {
		// EventBus delivers this on the main thread, and only between onStart and onStop while the
		// activity is registered.
		checkFloatViewVisibility();
	}

	public void startQrCodeScan() {
		UserPrefs.leavingForOtherApp = true;
		Intent scanIntent = new Intent(this, CaptureActivity.class);
		scanIntent.putExtra("title", "扫一扫");
		scanIntent
				.putExtra("description",
						"将二维码放框内，即可自动扫描");
		scanIntent.putExtra("textcolor",
				getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_tool));
		// The scanner's answer returns to onActivityResult under QRCODE_SCAN.
		startActivityForResult(scanIntent, QRCODE_SCAN);
	}

	private void requestQrCode(String qrContent) {

		HttpRequestManager manager = new HttpRequestManager(this, mHandler);

		final Map<String, String> params = new HashMap<String, String>();
		params.put("qrContent", qrContent);

		// The reply is handled under request code 2989 in onPostHandle.
		manager.sendEncryptedRequest(2989,
				params);

	}

	private String getQrid(String qrContent) {
		return PortalDisplayUtils.extractQid(qrContent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled scans and any other non-OK result are ignored, so data is only read when the
		// scan succeeded.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case QRCODE_SCAN:
			String result = data.getStringExtra("result");
			requestQrCode(result);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPostHandle(int reqAPI, Object object, boolean success,
			int status) {
		super.onPostHandle(reqAPI, object, success, status);
		// Closes the progress dialog kept by BaseActivity before acting on the reply.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (reqAPI) {

			// Both request codes share handling: respCode "0" opens the returned url in
			// MoudleWebActivity, anything else shows respMsg as a toast.
			case 2989:
			case 2919:
				JSONObject resp = ((JSONObject) object).optJSONObject("resp");
				String respCode = resp.optString("respCode");
				String respMsg = resp.optString("respMsg");
				String url = resp.optString("url");
				if ("0".equals(respCode)) {
					Intent intent = new Intent(MainActivity.this,
							MoudleWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "扫一扫");
					intent.putExtra("key", "gjshao");
					intent.putExtra("fromqrcode", true);
					startActivity(intent);
					// Leaving the switch here skips the toast on success.
					break;
				}
				Toast.makeText(MainActivity.this, respMsg, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		} else {
			// Any failed request that reaches this overload shows the network error for its
			// status.
			ReservationUtil.showNetWorkError(MainActivity.this, status);
		}

	}

	/**
	 * 切换主界面的fragment，并更新底部按钮的选中状态
	 * 
	 * @param index
	 */
	final void setSelectPage(int index) {
		// Guard makes repeat selection a no-op: tapping the city tab while already on the city
		// page neither refreshes the fragment nor logs use.
		if (CURRENT_INDEX != index) {
			CURRENT_INDEX = index;
			// Only the tab-click path needs to move the pager; after a swipe the pager is already
			// at index.
			if (pager.getCurrentItem() != index) {
				pager.setCurrentItem(index);
			}
			indexSelect=(byte) index;
			this.fragments.get(index).refresh();

			switch (index) {
			case PAGE_MYFAMILY:
				imageMyFamily.setBackgroundResource(R.drawable.myfamily_select);
				imageCityChannel
						.setBackgroundResource(R.drawable.citychannel_unselect);

				textMyFamily.setTextColor(
						getResources().getColor(R.color.family_menuyellow));
				textCityChannel
						.setTextColor(getResources().getColor(R.color.family_ligntgray));
				// Records which tab was opened through BaseActivity's usage log.
				logUse("myfamily");
				break;
			case PAGE_CITYCHANNEL:
				imageMyFamily
						.setBackgroundResource(R.drawable.myfamily_unselect);
				imageCityChannel
						.setBackgroundResource(R.drawable.citychannel_select);

				textMyFamily.setTextColor(getResources().getColor(
						R.color.family_ligntgray));
				textCityChannel
						.setTextColor(getResources().getColor(R.color.family_menuyellow));
				logUse("citychannel");
				break;
			default:
				break;
			}

			// Page changes recheck the floating view, as module-change events and onResume do.
			checkFloatViewVisibility();
		}
	}

	/** 根据广告模块和登录状态选择初始页面 */
	private void initData() {
		// Decision order: the advertised module's class wins, then the showguide launch extra,
		// then real-name state "0", then the stored login flag, and only then a server query.
		String key = IpApplication.getInstance().getAdModuleKey();
		if (key != null && !key.equals("")) {
			CityModuleEntity module = IpApplication.getInstance()
					.getModule(key);
			if (module != null) {
				// A module whose class matches neither value falls through to the checks below.
				if ("城市".equals(module.getCLASSID())) {
					setSelectPage(PAGE_CITYCHANNEL);
					return;
				}
				if ("我的".equals(module.getCLASSID())) {
					setSelectPage(PAGE_MYFAMILY);
					return;
				}
			}
		}
		if ("showguide".equals(getIntent().getStringExtra("showguide"))) {
			setSelectPage(PAGE_MYFAMILY);
		} else if ("0".equals(IpApplication.getInstance().getRealNameState())) {
			setSelectPage(PAGE_CITYCHANNEL);
		} else if ("is_register_login_1".equals(IpApplication.getInstance()
				.getISLogin())) {
			setSelectPage(PAGE_CITYCHANNEL);
		} else {
			// No local answer, so the starting page is set later, when reply 2941 reaches the
			// five-argument onPostHandle.
			sendQueryLoginHistoryCount();
		}

	}

	@Override
	protected void onStart() {
		// Registered here and unregistered in onStop, so module events are delivered only while
		// the activity is visible.
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	public void onClick(View v) {
		System.out.println("->>>-onclick--");
		switch (v.getId()) {
		case R.id.bottom_myfamily:
			setSelectPage(PAGE_MYFAMILY);
			break;
		case R.id.bottom_citychannel:
			setSelectPage(PAGE_CITYCHANNEL);
			break;
		case R.id.bottom_voice:
			// Any command text VoicePlayer2 holds when the user returns here is acted on in
			// onResume.
			startActivity(new Intent(this, PronunciationActivity.class));
			
			break;
		default:
			break;
		}
	}

	private void startRing() {
		AlarmRinger ringer = new AlarmRinger(this);
		ringer.start();
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit: a press at 10,000 ms shows the toast, and a press at
		// 11,500 ms exits; one at 12,500 ms would only show the toast again and restart the
		// window.
		if (System.currentTimeMillis() - backPressTime < 2000) {
			IpApplication.getInstance().exit();
			logUse("logout");
		} else {
			backPressTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onDestroy() {
		System.out.println("--onDestory--");
		CrashLogger.logInfo("infoupload", SyncManager.getInstance().getClass(), "on destory");
		super.onDestroy();
	}

	/**
	 * 单点登录的推出
	 */
	private void ssoExit() {
		new AsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				LogUtil.debug("test", "/result=" + result);
			}
		}.execute();
	}

	@Override
	protected void onPause() {
		VoicePlayer2 playComfor = VoicePlayer2.getInstance();
		// Stops any voice playback when the screen loses focus.
		playComfor.stop();

		super.onPause();
	}

	private void checkFloatViewVisibility() {
		// The floating view shows only when the module map has a "floatview" entry and the
		// application's show flag is on; otherwise it is hidden.
		if (IpApplication.moduleMap.containsKey("floatview")) {

			if (IpApplication.getInstance().isShowFloatView()) {
				mFloatContentView.setVisibility(View.VISIBLE);
			} else {
				mFloatContentView.setVisibility(View.GONE);
			}
		} else {
			mFloatContentView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {

		// Refreshes the page that indexSelect marks as current each time the screen returns.
		if (fragments != null) {
			fragments.get(indexSelect).refresh();
		}
		
		// A nonzero count from onCreate means the app list is reloaded on every resume; a zero
		// count skips only the first resume.
		if (size != 0) {
			getNewAppList();
		} else {
			size++;
		}
		
		

		checkFloatViewVisibility();
		SyncManager.getInstance().refreshModules();

		// The stored text is a page or action code: "myfamily" and "citychannel" switch pages,
		// "logout" ends the session.
		if (VoicePlayer2.getInstance().getCurrentText() != null) {
			String moduleCode = VoicePlayer2.getInstance().getCurrentText();

			if (moduleCode.equals("myfamily")) {
				setSelectPage(PAGE_MYFAMILY);
			} else if (moduleCode.equals("citychannel")) {
				setSelectPage(PAGE_CITYCHANNEL);
			} else if (moduleCode.equals("logout")) {
				// With real-name state "0" logout is local: it clears testEnabled, finishes,
				// stores loginout=1, stops the XMPP service, closes other activities and opens
				// LoginActivity; otherwise ssoExit runs.
				if ("0".equals(IpApplication.getInstance().getRealNameState())) {// 实名认证
					System.out.println("Constants.ModuleCode.MODULE_LOGOUT");
					UserPrefs.testEnabled = false;
					finish();
					SharedPreferences preSet = getSharedPreferences("spName",
							MODE_PRIVATE);
					Editor editor = preSet.edit();
					editor.putInt("loginout", 1);
					editor.commit();
					IpApplication.getInstance().stopXmppService();
					IpApplication.getInstance().killOtherActivities(
							LoginActivity.getInstance());
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					ssoExit();
				}
			}
			// Cleared so the same voice command is handled only once.
			VoicePlayer2.getInstance().setCurrentText(null);
		}
		// Either way the grid flag is cleared; pushEnabled is switched off only when neither the
		// flag nor the INPUT_PAS_WRONG extra was set.
		if (IpApplication.getInstance().isVERIFY_BLNSHOWGRID()
				|| "INPUT_PAS_WRONG".equals(getIntent().getStringExtra(
						"INPUT_PAS_WRONG"))) {
			IpApplication.getInstance().setVERIFY_BLNSHOWGRID(false);
		} else {
			IpApplication.getInstance().setVERIFY_BLNSHOWGRID(false);
			UserPrefs.pushEnabled = false;
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the phone number so it can be put back into the application in
		// onRestoreInstanceState.
		outState.putString("telPhone", IpApplication.getInstance()
				.getTelPhone());
		System.out.println("--onsavedinstancestate--"
				+ IpApplication.getInstance().getTelPhone());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The try covers super as well, so a restore failure is logged to CrashLogger instead of
		// stopping the activity.
		try {
			IpApplication.getInstance().setTelPhone(
					savedInstanceState.getString("telPhone", null));
			System.out.println("--onrestoresavedinstancestate--"
					+ IpApplication.getInstance().getTelPhone());
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.logError(e, MainActivity.class, "MainActivity on Restore SavedInstanceState");
		}
	}

	/**
	 * 传用户退出app日志上传
	 */
	final void sendExitLog() {
		new HttpRequestManager(MainActivity.this, mHandler, this)
				.sendEncryptedRequest(2616,
						new HashMap<String, String>());
	}

	
	// 图片 按下 抬起
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println("->>>-action--"+event);
		 switch (v.getId()) {
		 case R.id.bottom_myfamily:
			 // Press feedback applies only to the tab that is not already selected.
			 if (indexSelect == PAGE_MYFAMILY) {
				 
				 }else {
					 switch (event.getAction()) {
					 case MotionEvent.ACTION_DOWN:
						 imageMyFamily
								.setBackgroundResource(R.drawable.myfamily_select);
						 textMyFamily.setTextColor(getResources().getColor(R.color.family_menuyellow));
						 break;
					 case MotionEvent.ACTION_UP:
						 // The 10 ms delay normally lets onClick update indexSelect first, so a
						 // tab that the tap selected keeps its highlight and only an abandoned
						 // press reverts.
						 mHandler.postDelayed(new Runnable() {
							 @Override
							 public void run() {
								 if(indexSelect !=PAGE_MYFAMILY){
									 imageMyFamily.setBackgroundResource(R.drawable.myfamily_unselect);
									 textMyFamily.setTextColor(getResources().getColor(R.color.family_ligntgray));
								 }
							 }
						 }, 10);
						 break;
					 default:
						 break;
					 }
				 }
			 break;
		 case R.id.bottom_citychannel:
			 if (indexSelect == PAGE_CITYCHANNEL) {
				 
			 }else {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:
						 imageCityChannel
						 .setBackgroundResource(R.drawable.citychannel_select);
					 	textCityChannel.setTextColor(getResources().getColor(R.color.family_menuyellow));
					 	break;
				 case MotionEvent.ACTION_UP:
					 mHandler.postDelayed(new Runnable() {
						 
						 @Override
						 public void run() {
							 if(indexSelect !=PAGE_CITYCHANNEL){
								 imageCityChannel.setBackgroundResource(R.drawable.citychannel_unselect);
								 textCityChannel.setTextColor(getResources().getColor(R.color.family_ligntgray));
							 }
						 }
					 }, 10);
					 break;
				 default:
					 break;
				 }
			 }
			 break;
		 default:
			 break;
		 }
		// Returning false leaves the event to the view, which still performs the click.
		return false;
	}
	
	/**
	 * 查询登录历史次数
	 */
	private void sendQueryLoginHistoryCount() {
		// The reply arrives as request 2941 in the five-argument onPostHandle.
		new HttpRequestManager(this, mHandler).sendEncryptedRequest(
				2941, new HashMap<String, String>());

	}
	
	@Override
	protected void onPostHandle(int reqAPI, Object object, boolean success,
			int status, String msg) {
		super.onPostHandle(reqAPI, object, success, status, msg);
		if (success) {
			switch (reqAPI) {
			
			case 2941:
				JSONObject jsonObject = (JSONObject) object;
				try {
					// A count of 0 opens the personal page and stores is_register_login_0; any
					// other count opens the city page and stores is_register_login_1, which
					// initData checks before querying again.
					if (jsonObject.getInt("num") == 0) {
						setSelectPage(PAGE_MYFAMILY);
						IpApplication.getInstance().setISLogin(
								"is_register_login_0");
					} else {
						setSelectPage(PAGE_CITYCHANNEL);
						IpApplication.getInstance().setISLogin(
								"is_register_login_1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply without a readable integer "num" falls back to the city page, as a
					// failed request does below.
					setSelectPage(PAGE_CITYCHANNEL);
				}
				break;

			}
		} else {
			switch (reqAPI) {
			case 2941:
				setSelectPage(PAGE_CITYCHANNEL);
				break;
			}
		}

	}

}
