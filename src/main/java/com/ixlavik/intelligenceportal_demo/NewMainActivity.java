/*
 * Runs the app's main screen: a bottom tab bar over a CustomViewPager that holds two fixed
 * fragments, plus a third web-module fragment when the config entry "chuangke_key" names a known
 * module. Tab clicks switch pager pages and recolor the icons. The work tab never changes the
 * page; it either goes to login or hands off to ModuleSwitcher. A "tabid" extra from onNewIntent
 * is kept in IpApplication and applied in onResume through applyPendingTab. Module-change events
 * arrive over EventBus between onStart and onStop and retry adding the third fragment. A QR scan
 * result is sent as request 2989, and onPostHandle opens a web page from the reply.
 */
package com.ixlavik.intelligenceportal_demo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.MainActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragment;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.login.LoginUtils;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.step.UserPresentReceiver;
import com.ixlavik.intelligenceportal.utils.CrashLogger;
import com.ixlavik.intelligenceportal.utils.VoicePlayer2;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;
import com.ixlavik.intelligenceportal.utils.viewpage.CustomViewPager;
import com.ixlavik.intelligenceportal_demo.adapter.FragmentListAdapter;
import com.ixlavik.intelligenceportal_demo.view.toolmenu.ToolMenuPopup;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewMainActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Set in onCreate, so getInstance returns null until an instance of this activity has been
	 * created.
	 */
	private static NewMainActivity instance;
	private RelativeLayout cityLayout;
	private ImageView cityIcon;
	private TextView cityText;
	private RelativeLayout myLayout;
	private ImageView myIcon;
	private TextView myText;
	private RelativeLayout workLayout;
	private ImageView workIcon;
	private TextView workText;
	
	private RelativeLayout makerLayout;
	private ImageView makerIcon;
	private TextView makerText;
	
	private ImageView centerIcon;
	
	private CustomViewPager viewPager;
	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragments;
	private FragmentListAdapter adapter;
	
	private int grayColor;
	
	private int greenColor;
	
	/**
	 * Each tab constant matches a pager index: GOREEN is page 0, GOMINE is page 1 and GOMAKER is
	 * page 2.
	 */
	private static final int GOREEN = 0;
	private static final int GOMINE = 1;
	private static final int GOMAKER = 2;
	/**
	 * Tracks the highlighted tab so onClick can skip reselecting the tab that is already shown.
	 */
	private int currentTab = GOREEN;
	
	/**
	 * Set from the installed package count in onCreate. onResume launches plugins only while this
	 * is nonzero; a zero count is bumped to 1, so the next resume launches them.
	 */
	private int installedPackageCount;
	private ToolMenuPopup toolMenu;
	UserPresentReceiver presentReceiver;
	/**
	 * Partial wake lock acquired in onCreate and released in onDestroy, so it is held for the
	 * whole life of the activity.
	 */
	private PowerManager.WakeLock wakeLock;
	
	private RelativeLayout bottomLayout;
	private ImageView workDot;
	
	
	public static NewMainActivity getInstance(){
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.new_main);
	    
	    workDot = (ImageView) findViewById(R.id.workdot);
	    
	    instance=this;
	    fragmentManager = getSupportFragmentManager();
	    
	    grayColor =getResources().getColor(R.color.new_main_bottom_gray);
	    greenColor=getResources().getColor(R.color.new_main_bottom_green);
	    
	    cityLayout = (RelativeLayout) findViewById(R.id.relateNewCity);
	    cityIcon = (ImageView) findViewById(R.id.imgNewCity);
	    cityText = (TextView) findViewById(R.id.textCity);
	    
	    myLayout = (RelativeLayout) findViewById(R.id.relateNewMy);
	    myIcon = (ImageView) findViewById(R.id.imgNewMy);
	    myText = (TextView) findViewById(R.id.textMy);
	    
	    workLayout = (RelativeLayout) findViewById(R.id.relateNewWork);
	    workIcon = (ImageView) findViewById(R.id.imgNewWork);
	    workText = (TextView) findViewById(R.id.textWork);
	    
	    makerLayout = (RelativeLayout) findViewById(R.id.relateNewMaker);
	    makerIcon = (ImageView) findViewById(R.id.imgNewMaker);
	    makerText = (TextView) findViewById(R.id.textMaker);
	    
	    centerIcon = (ImageView) findViewById(R.id.newMainCenter);
	    
	    bottomLayout = (RelativeLayout) findViewById(R.id.relateBottom);
	    
	    viewPager = (CustomViewPager) findViewById(R.id.viewpagerMain);
	    
	    //根据app来判断centerIcon图标的换肤
	    if(IpApplication.getInstance().isGaoChun()){
	    	centerIcon.setBackgroundResource(R.drawable.new_main_center_gc);
	    }else{
	    	IpApplication.getInstance().isPuKou();
	    	centerIcon.setBackgroundResource(R.drawable.new_main_center_nj);
	    }
	    
	    // Called before any adapter is set; the page actually shown comes from the adapter set
	    // further down.
	    viewPager.setCurrentItem(0,false);
	    viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
	    
	    
		fragments=new ArrayList<Fragment>();
		fragments.add(NewCityFragment.newInstance());
		fragments.add(NewMyFragment.newInstance());
		
		// Runs before the adapter exists, so a third fragment is added straight to the list and
		// the adapter picks it up when created.
		loadChuangkeModule();
		
		adapter=new FragmentListAdapter(fragmentManager, fragments);
		viewPager.setAdapter(adapter);
		
		cityLayout.setOnClickListener(this);
		myLayout.setOnClickListener(this);
		workLayout.setOnClickListener(this);
		makerLayout.setOnClickListener(this);
		centerIcon.setOnClickListener(this);
		
		VoicePlayer2.init(this);
		
		//保存应用的包个数
		installedPackageCount = IpApplication.pm.getInstalledPackages(0).size();
		
		// The null check keeps the lock from being acquired twice on one instance.
		if (wakeLock == null) {
			PowerManager pm2 = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm2.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "main");
			wakeLock.acquire();
		}
		//登陆阶段发现有新版本升级，提示用户
		if (IpApplication.getInstance().getNewVersionObj() != null) {
			openUpdateDialog(this, IpApplication.getInstance()
					.getNewVersionObj());
		}
		
		/*注册黑屏receiver*/
		presentReceiver = new UserPresentReceiver();
        IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(presentReceiver, filter);
        
	}
	
	/**
	 * Shows page 0 and makes the city icon and text the only green ones. The other tabs go back to
	 * their gray icons.
	 */
	final void selectCityTab(){
		currentTab=GOREEN;
		viewPager.setCurrentItem(0,false);
		cityIcon.setBackgroundResource(R.drawable.new_city1);
		cityText.setTextColor(greenColor);
		
		myIcon.setBackgroundResource(R.drawable.new_my);
		myText.setTextColor(grayColor);
		
		workIcon.setBackgroundResource(R.drawable.new_work);
		workText.setTextColor(grayColor);
		
		makerIcon.setBackgroundResource(R.drawable.new_maker);
		makerText.setTextColor(grayColor);
	}
	
	final void selectMyTab(){
		currentTab=GOMINE;
		viewPager.setCurrentItem(1,false);
		cityIcon.setBackgroundResource(R.drawable.new_city);
		cityText.setTextColor(grayColor);
		
		myIcon.setBackgroundResource(R.drawable.new_my1);
		myText.setTextColor(greenColor);
		
		workIcon.setBackgroundResource(R.drawable.new_work);
		workText.setTextColor(grayColor);
		
		makerIcon.setBackgroundResource(R.drawable.new_maker);
		makerText.setTextColor(grayColor);
	}
	
	/**
	 * Does nothing unless the adapter holds more than two pages, so tapping the maker tab before
	 * the third fragment loads leaves the current tab in place.
	 */
	final void selectMakerTab(){
		if(adapter.getCount() > 2){
			currentTab=GOMAKER;
			viewPager.setCurrentItem(2,false);
			cityIcon.setBackgroundResource(R.drawable.new_city);
			cityText.setTextColor(grayColor);
			
			myIcon.setBackgroundResource(R.drawable.new_my);
			myText.setTextColor(grayColor);
			
			workIcon.setBackgroundResource(R.drawable.new_work);
			workText.setTextColor(grayColor);
			
			makerIcon.setBackgroundResource(R.drawable.new_maker1);
			makerText.setTextColor(greenColor);
		}
	}
	
	@Override
	protected void onDestroy(){
		// Releases the receiver and wake lock taken in onCreate; both are nulled so a repeated
		// call skips them.
		System.out.println("--onDestory--");
    	if(presentReceiver != null){
    		unregisterReceiver(presentReceiver);
		    presentReceiver = null;
    	}
    	
    	if (wakeLock != null) {
    		wakeLock.release();
			wakeLock = null;
		}
    	
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Posted on every bottom-bar click before the switch runs, so it executes after this
		// handler returns.
		mHandler.post(new MainActivityRunner(this));
		
		switch (v.getId()) {
		case R.id.relateNewCity:
			if(currentTab!=GOREEN){
				selectCityTab();
			}
			break;

		case R.id.relateNewMy:
			if(currentTab!=GOMINE){
				selectMyTab();
			}	
			break;

		case R.id.relateNewWork:
			// A real-name state of "2" records "cs_gzq" as the pending module key and sends the
			// user to login. Any other state, including null, toggles that module through
			// ModuleSwitcher.
			if("2".equals(IpApplication.getInstance().getRealNameState())){
				IpApplication.getInstance().setAdModuleKey("cs_gzq");
				LoginUtils.loginIntent(this);
			}else{
				ModuleSwitcher.getInstance().toggleModulePush(this, "cs_gzq", R.id.relateNewWork);
			}
			
			break;

		case R.id.relateNewMaker:
			if(currentTab!=GOMAKER){
				selectMakerTab();
			}
			break;
		
		case R.id.newMainCenter:
			// The popup is created on the first center tap and reused after that.
			if(toolMenu == null){
				toolMenu = new ToolMenuPopup(this);
			}
			toolMenu.showAnimated(v);
			break;
		
		default:
			break;
		}
	}
	
	
	
	/**
	 * 点击底部栏时停止正在播放的语音
	 */
	final void handlePostedTask() {
		// Stops any voice playback when the bottom bar is tapped.
		VoicePlayer2.getInstance().stop();
	}

	/**
	 * Adds the third pager fragment from the "chuangke_key" config entry. It is called from
	 * onCreate and again on each ModuleChangedEvent, so it must not add the fragment twice.
	 */
	final void loadChuangkeModule(){
		if(IpApplication.getInstance().configMap.isEmpty()){
			// An empty config map only triggers a fresh config query; the steps below still run
			// against the empty map and add nothing this time.
			checkUpdateAppByAllQueryConfig();
		}
		
		//多加一个模块，则修改2为3
		if(fragments.size() > 2){
			return;
		}
		if (IpApplication.getInstance().configMap.containsKey("chuangke_key")
				&& IpApplication.getInstance().configMap.get("chuangke_key") != null) {

			String moduleKey = IpApplication.getInstance().configMap.get("chuangke_key")
					.getValue();
			CityModuleEntity moduleObj = IpApplication.getInstance().getModule(moduleKey);
			// If the key names no known module, nothing is added, and a later module event can
			// retry.
			if(moduleObj != null){
				fragments.add(MoudleWebFragment.newInstance(moduleObj.getMOUDLEURL(),
						moduleObj.getVALUE(), moduleKey, false, false));
				
				// The adapter is null during the first call from onCreate, so the notify happens
				// only on later calls.
				if(adapter != null)
				adapter.notifyDataSetChanged();
			}
	
		}
	}
	
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String tabId = getIntent().getStringExtra("tabid");
		if (tabId != null && !tabId.equals("")) {
			IpApplication.getInstance().setTabId(tabId);
		}

	}

	/**
	 * Maps the pending tabid, which is 1-based, onto pager pages: "1" goes to page 0, "2" to page
	 * 1, "4" to page 2, and "3" is cleared without switching. A non-numeric id makes parseInt
	 * throw.
	 */
	public final void applyPendingTab() {
		String tabId = IpApplication.getInstance().getTabId();
		if (tabId == null || tabId.equals("") || viewPager == null) {
			return;
		}
		// An id beyond the loaded pages is left pending. With two fragments the limit is 3, so "4"
		// waits until the third fragment loads and the limit becomes 4.
		if (Integer.parseInt(tabId) > fragments.size()+1) {
			return;
		}
		// Cleared only after the guards pass, so a rejected id stays pending for a later resume.
		IpApplication.getInstance().setTabId("");
		
		if ("1".equals(tabId)) {
			viewPager.setCurrentItem(0,false);
		} else if ("2".equals(tabId)) {
			viewPager.setCurrentItem(1,false);
		} else if ("3".equals(tabId)) {
		} else if ("4".equals(tabId)) {
			viewPager.setCurrentItem(2,false);
		}
	}

	@Override
	protected void onResume() {
		if (IpApplication.getInstance().getNewVersionObj() != null) {
			openUpdateDialog(this, IpApplication.getInstance()
					.getNewVersionObj());
		}
		
		if (installedPackageCount != 0) {
			PluginLauncher.launch(IpApplication.pm);
		} else {
			installedPackageCount++;
		}
		
		// Runs on every resume; its module-change event comes back through onEventMainThread while
		// the activity is registered.
		SyncManager.getInstance().refreshModules();
		
		// Both branches reset VERIFY_BLNSHOWGRID. Only when the flag was off and no
		// "INPUT_PAS_WRONG" extra is present does push also get disabled in UserPrefs.
		if(IpApplication.getInstance().isVERIFY_BLNSHOWGRID() == true||"INPUT_PAS_WRONG".equals(getIntent().getStringExtra("INPUT_PAS_WRONG")))
		{
			IpApplication.getInstance().setVERIFY_BLNSHOWGRID(false);
		}else
		{
			IpApplication.getInstance().setVERIFY_BLNSHOWGRID(false);
	    	UserPrefs.pushEnabled = false;
		}
		
		// Runs after onNewIntent has stored any new tabid.
		applyPendingTab();
		
		// Shows the work-tab dot while "cs_gzq" has unread items and hides it otherwise.
		if(IpApplication.getInstance().getUnReadCount("cs_gzq") > 0){
			workDot.setVisibility(View.VISIBLE);
		}else{
			workDot.setVisibility(View.INVISIBLE);
		}
	
		super.onResume();
	}
	
	private long lastBackPressTime;
	
	@Override
	public void onBackPressed() {
		
		// Two presses within 2000 ms exit the app. For example, a press at t shows the toast, and
		// a press at t+1500 exits; a press at t+2500 only restarts the window.
		if (System.currentTimeMillis() - lastBackPressTime < 2000) {
			RecordManager.getInstance(NewMainActivity.this).addLogin("exit", "关闭app");
		
			// Before exiting, the exit is recorded and the stored verifyToken is blanked.
			IpApplication.getInstance().setSPData("verifyToken", "");
		
			//退出app
			IpApplication.getInstance().exit();
			logUse("logout");
		} else {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The phone number is saved so onRestoreInstanceState can put it back into IpApplication.
		outState.putString("telPhone", IpApplication.getInstance().getTelPhone());
		System.out.println("--onsavedinstancestate--"+IpApplication.getInstance().getTelPhone());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Any exception, including one from the super call, is logged and swallowed, so a failed
		// restore does not crash the activity.
		try {
			IpApplication.getInstance().setTelPhone(
					savedInstanceState.getString("telPhone", null));
			System.out.println("--onrestoresavedinstancestate--"+IpApplication.getInstance().getTelPhone());
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.logError(e, MainActivity.class,
					"MainActivity on Restore SavedInstanceState");
		}
		
	}
	
	@Override
	protected void onStart() {
        // Registered only while started, so module-change events reach onEventMainThread only
        // between onStart and onStop.
        EventBus.getDefault().register(this); 
		super.onStart();
	};
	
    @Override 
    protected void onStop() {
        EventBus.getDefault().unregister(this); 
        super.onStop(); 
    }
    
    /**
     * EventBus delivers this on the main thread, where changing the fragment list and adapter is
     * allowed.
     */
    public void onEventMainThread(SyncManager.ModuleHolder.ModuleChangedEvent event) { 
    	System.out.println("-----NewMainOnEventMainThread------");
		loadChuangkeModule();      
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A canceled or failed result is ignored.
    	if (resultCode == RESULT_OK) {
    		switch (requestCode) {
			// The scan returns its content in the "result" extra, which is then sent as
			// qrContent with request 2989.
			case ToolMenuPopup.REQUEST_SCAN:
				String qrcodeStr = data.getStringExtra("result");
				HttpRequestManager requestManager2 = new HttpRequestManager(this,
						mHandler);
				Map<String, String> map6 = new HashMap<String, String>();
				map6.put("qrContent", qrcodeStr);
				requestManager2
						.sendEncryptedRequest(2989, map6);
				break;

			default:
				break;
			}
        }
    }
    
    @Override
	protected void onPostHandle(int requestCode, Object result, boolean sucess,
			int errorcode){
		// Any progress popup is dismissed first, whatever the outcome.
		super.onPostHandle(requestCode, result, sucess, errorcode);
		if(mPopupDialog != null&&mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}

    	if(sucess){
    		switch (requestCode) {
    		// Requests 2919 and 2989 share one handler. A respCode of "0" opens the returned url
    		// in MoudleWebActivity and breaks before the toast; any other code only shows respMsg.
    		case 2919:
    		case 2989:
				JSONObject jsonObject = (JSONObject) result;
				JSONObject jsonObject2 = jsonObject.optJSONObject("resp");
				String respCode = jsonObject2.optString("respCode");
				String respMsg = jsonObject2.optString("respMsg");
				String url = jsonObject2.optString("url");

				if ("0".equals(respCode)) {
					Intent intent = new Intent(this, MoudleWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "扫一扫");
					intent.putExtra("key", "gjshao");
					intent.putExtra("fromqrcode", true);
					startActivity(intent);
					break;

				} else if ("1".equals(respCode)) {

				}
				Toast.makeText(this, respMsg, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
    	}else{
    		switch (requestCode) {
			// Failures of request 157 are silent; any other failure shows a network error for its
			// errorcode.
			case 157:
				//后台查询失败不做任何相关提示
				break;

			default:
				ReservationUtil.showNetWorkError(this, errorcode);
				break;
			}
    	}
		
	}
	
	@Override
	protected void onPause(){
		// Stops voice playback whenever the screen leaves the foreground.
		VoicePlayer2.getInstance().stop();
		super.onPause();
	}

}
