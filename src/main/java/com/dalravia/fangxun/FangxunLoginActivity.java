/*
 * Shows a flood-control home screen with three parts: a short embedded weather page at the top,
 * rain, water-level and flood summary figures fetched through MyDataService, and tiles that open
 * detail pages. A tile click maps a type key to a server path, then probes that address with a GET
 * on a background thread. The probe result comes back through myHandler, which opens
 * DalraviaWebViewActivity or shows a network toast; two tiles open FangxunBaiduMapActivity
 * directly instead. The weather view starts at a fifth of the screen height and grows to wrap its
 * content once a page finishes without error. Pull-to-refresh and connectivity broadcasts both
 * reload the weather page and re-request the summary, and the response callbacks close the loading
 * dialog and stop the refresh spinner.
 */
package com.dalravia.fangxun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dalravia.fangxun.element.HomeInfo;
import com.dalravia.fangxun.element.HomeListInfo;
import com.dalravia.fangxun.fragment.FangxunBaiduMapActivity;
import com.dalravia.net.MyDataService;
import com.dalravia.utils.SystemUtils;
import com.dalravia.utils.THGlobal;
import com.dalravia.utils.TispToastFactory;
import com.dalravia.view.THSwipeRefreshLayout;
import com.dalravia.view.THSwipeRefreshLayout.OnRefreshListener;
import com.dalravia.weight.dialog.LoadOnDialog;

import java.net.HttpURLConnection;
import java.net.URL;

public class FangxunLoginActivity extends BaseFragmentActivty implements
		OnClickListener,OnRefreshListener {

	/**
	 * Shared by initView, HelloWebViewClient, mHandler and ConnectionChangeReceiver, all of which
	 * load, reload or resize it.
	 */
	WebView webView ;
	private LoadOnDialog loadDialog;
	/**
	 * The WebView's own collapsed layout params, with height set to a fifth of the screen.
	 * onReceivedError reapplies them, and onPageFinished copies them into the expanded params, so
	 * this object must stay unchanged after initView.
	 */
	private LinearLayout.LayoutParams linearParams;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private BroadcastReceiver mNetworkStateReceiver;
	//网络连接状态，true为连接状态，false为未连接
	public boolean m_currNetConnState = true;
	private THSwipeRefreshLayout mSwipeLayout;
	private TextView tvRainNum ,tvRainLager ,tvRainBig ,tvRainSmall,tvRainTime ,tvwaterNum ,tvWaterWarning,tvWaterOl,tvWaterTime,tvFloodNum,tvFloodWarning,tvFloodOl,tvFloodTime ;
	private LinearLayout llRain, llWater, llFlood, llTelegraph, llMaterial,
			llBlame, llRanks, llDanger,llTyphoon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dalravia_fangxun_login_activity);
		// Built before initView because initView sends the first home-info request through this
		// service.
		dataService = new MyDataService(this, netHandler);
		mNetworkStateReceiver = new ConnectionChangeReceiver() ;
		IntentFilter filter = new IntentFilter() ;
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION) ;
		registerReceiver(mNetworkStateReceiver , filter) ;
		initView();
	}

	private void initView() {
		loadDialog = new LoadOnDialog(this,
				R.layout.dalravia_fangxun_view_tips_loading);
		// The dialog cannot be closed by the user, so every request path must dismiss it in code:
		// responseOnSuccess, uphomeData, responseOnFailure, or the receiver when the network
		// drops.
		loadDialog.setCancelable(false);
		loadDialog.setCanceledOnTouchOutside(false);
		mSwipeLayout = (THSwipeRefreshLayout) findViewById(R.id.refresh_root);

		RelativeLayout mLeft = (RelativeLayout) findViewById(R.id.btn_left);
		TextView mTitle_text = (TextView) findViewById(R.id.text_title);
		mTitle_text.setText("防汛指挥");
		mLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// The title-bar back button returns RESULT_OK to whichever activity started this
				// one.
				setResult(RESULT_OK);
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.wb_weather);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The height is integer division on the same params object the WebView holds; for example,
		// a 1920-pixel-tall display gives 384 pixels.
		linearParams =(LinearLayout.LayoutParams) webView.getLayoutParams();
		linearParams.height = screenHeight/5;
		webView.getSettings().setJavaScriptEnabled(true);
		// Online, the weather page is requested. Offline, the fifth-height params are applied
		// explicitly and a toast is shown, so the view stays collapsed with an empty URL until a
		// refresh or a reconnect loads it.
		if(SystemUtils.checkNetWorkStatus(this)){
			webView.loadUrl(THGlobal.WATER_SERVER + "/NJSWAPI/shuiwu/weather");
		}else{
			webView.setLayoutParams(linearParams);
			Toast.makeText(this, R.string.show_msg_no_network, Toast.LENGTH_SHORT).show();
		}
		// Installing the client through the instrumentation helper routes link clicks,
		// page-finished events and load errors to HelloWebViewClient.
		WebViewInstrumentation.setWebViewClient(webView, new HelloWebViewClient());
		WebviewChrome(webView);
		tvRainNum = (TextView) findViewById(R.id.tv_dalravia_rain_num);
		tvRainLager = (TextView) findViewById(R.id.tv_dalravia_rain_large);
		tvRainBig = (TextView) findViewById(R.id.tv_dalravia_rain_big);
		tvRainSmall = (TextView) findViewById(R.id.tv_dalravia_rain_small);
		tvRainTime = (TextView) findViewById(R.id.tv_home_rain_time);
		tvwaterNum = (TextView) findViewById(R.id.tv_dalravia_water_num);
		tvWaterWarning = (TextView) findViewById(R.id.tv_dalravia_water_warning);
		tvWaterOl = (TextView) findViewById(R.id.tv_dalravia_water_ol);
		tvWaterTime = (TextView) findViewById(R.id.tv_dalravia_water_time);
		tvFloodNum = (TextView) findViewById(R.id.tv_dalravia_flood_num);
		tvFloodWarning = (TextView) findViewById(R.id.tv_dalravia_flood_warning);
		tvFloodOl = (TextView) findViewById(R.id.tv_dalravia_flood_ol);
		tvFloodTime = (TextView) findViewById(R.id.tv_dalravia_flood_time);
		llRain = (LinearLayout) findViewById(R.id.ll_dalravia_home_rain);
		llWater = (LinearLayout) findViewById(R.id.ll_dalravia_home_water);
		llFlood = (LinearLayout) findViewById(R.id.ll_dalravia_home_flood);
		llTelegraph = (LinearLayout) findViewById(R.id.ll_dalravia_home_Telegraph);
		llTyphoon =  (LinearLayout) findViewById(R.id.ll_dalravia_home_taifeng);
		llMaterial = (LinearLayout) findViewById(R.id.ll_dalravia_home_material);
		llBlame = (LinearLayout) findViewById(R.id.ll_dalravia_home_blame);
		llRanks = (LinearLayout) findViewById(R.id.ll_dalravia_home_ranks);
		llDanger = (LinearLayout) findViewById(R.id.ll_dalravia_home_danger);
		// Shown before the first home-info request; a response or failure callback closes it.
		loadDialog.show();
		((MyDataService)dataService).getLoginHomeInfo() ;
		llRain.setOnClickListener(this);
		llWater.setOnClickListener(this);
		llFlood.setOnClickListener(this);
		llTelegraph.setOnClickListener(this);
		llMaterial.setOnClickListener(this);
		llBlame.setOnClickListener(this);
		llRanks.setOnClickListener(this);
		llDanger.setOnClickListener(this);
		llTyphoon.setOnClickListener(this) ;
		// Pulling down calls onRefresh, which checks the network and then posts message 101 to
		// mHandler.
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		}
	/**
	 * Opens DalraviaWebViewActivity only when the probe succeeded, otherwise shows a network error
	 * toast.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Code 101 comes from tile clicks through JumpOtherActivity and also passes the tile
			// type. Code 100 comes from links inside the weather page and passes only the URL.
			if(msg.what ==101){
				MsgData msgdata = (MsgData) msg.obj;
				if (msgdata.istrue == true) {
					Intent intent = new Intent(FangxunLoginActivity.this,
							DalraviaWebViewActivity.class);
					intent.putExtra("type", msgdata.type);
					intent.putExtra("url", msgdata.url);
					startActivityForResult(intent, 100);
					// Build.VERSION.SDK is a string, so it is parsed before being compared; the
					// fade transition is applied only on API level 5 or higher.
					if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				} else {
					TispToastFactory.getToast(FangxunLoginActivity.this,
							getString(R.string.show_msg_error_network)).show();
				}
			}else if (msg.what == 100) {
				MsgData msgdata = (MsgData) msg.obj;
				if (msgdata.istrue == true) {
					Intent intent = new Intent(FangxunLoginActivity.this,
							DalraviaWebViewActivity.class);
					intent.putExtra("url", msgdata.url);
					startActivityForResult(intent, 100);
					if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}

				} else {
					Toast.makeText(FangxunLoginActivity.this, R.string.show_msg_error_network, Toast.LENGTH_SHORT).show() ;
				}

			}
		}};

		/**
		 * Runs the probe off the main thread and posts a MsgData carrying the given what code to
		 * myHandler. URLName is the address that gets probed, while url and type are simply passed
		 * through to the handler; every caller in this class passes the same address for both.
		 */
		public void exists(final String URLName,final int what ,final String url,final String type){
			new Thread(){
				public void run() {
					boolean istrue = false;
					HttpURLConnection con = null;
					try{
						// This is a static setting that applies to every HttpURLConnection in the
						// process. A redirecting address therefore returns its 3xx code and counts
						// as unreachable.
						HttpURLConnection.setFollowRedirects(false);
						// 获取网址返回的响应码
						con = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(URLName).openConnection());
						con.setRequestMethod("GET");
						int responseCode = con.getResponseCode();
						System.out.println(">>>>>>>>>>>>>>>> "+responseCode+" <<<<<<<<<<<<<<<<<<");
						// Only an exact 200 counts as reachable; a 302 or 404, for example, leaves
						// istrue false.
						if (responseCode == 200) {
							istrue = true ;
						} else {
							istrue = false ;
						}
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						if (con != null) {
							con.disconnect();
						}
					}
					Message msg = new Message();
					MsgData data = new MsgData() ;
					data.type = type ;
					data.url = url ;
					data.istrue = istrue;
					msg.obj = data ;
					msg.what = what;
					// myHandler is created as this activity is constructed on the main thread, so
					// handleMessage, and with it startActivityForResult, runs on the UI thread.
					myHandler.sendMessage(msg);
				}
			}.start();
		}
		
	/**
	 * Carries one probe result from the worker thread to myHandler.
	 */
	class MsgData{
		boolean istrue ;
		String type ;
		String url ;
	}
	
	
	//根据类型获取对应的网页地址
	private static String getFromKeyToUrl(String type){
		// Any unmatched type falls back to the bare API root. "blame" and "danger" never reach
		// this method because they open the map screen instead. For example, "flood" maps to the
		// shuiwu/jysd path, and "typhoon" alone uses MONITOR_SERVER.
		String url = THGlobal.WATER_SERVER + "/NJSWAPI/" ;
		if(type.equals("rain")){
			url = THGlobal.WATER_SERVER + "/NJSWAPI/shuiwu/rain";
		}else if(type.equals("water")){
			url =THGlobal.WATER_SERVER + "/NJSWAPI/shuiwu/water";
		}else if(type.equals("flood")){
			url = THGlobal.WATER_SERVER + "/NJSWAPI/shuiwu/jysd" ;
		}else if(type.equals("report")){
			url = THGlobal.WATER_SERVER + "/NJSWAPI/shuiwu/report" ;
		}else if(type.equals("material")){
			url = THGlobal.WATER_SERVER + "/NJSWAPI/shuiwu/wuzi";
		}else if(type.equals("duiwu")){
			url = THGlobal.WATER_SERVER + "/NJSWAPI/shuiwu/duiwu";
		}else if(type.equals("typhoon")){
			url = THGlobal.MONITOR_SERVER + "/WaterMonitorAp/waterrainWX/typhoon" ;
		}
		return url ;
	}
	/**
	 * 处理网页内的链接跳转及加载结果
	 */
	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Created lazily on the first callback that needs it, from an adapter around the view
		 * passed to that callback.
		 */
		private OneapmWebViewClientApi oneapmApi;
		/**
		 * Set by onReceivedError and cleared by the next onPageFinished, so a failed load skips
		 * the expansion only once.
		 */
		private boolean loadFailed;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (oneapmApi == null) {
				oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			// Always returning true keeps the embedded weather view from navigating itself: tel:
			// links go to the dialer, and other links are probed and then opened in
			// DalraviaWebViewActivity.
			if (!oneapmApi.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url)) {
				// Phone links open the dialer directly, without the network check or the probe.
				if (url.startsWith("tel:")) {
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(it);
				}else{
					if(SystemUtils.checkNetWorkStatus(FangxunLoginActivity.this)){
						// Uses what code 100 with an empty type, so the handler opens the page
						// without a type extra.
						exists(url,100,url,"");
					}else{
						Toast.makeText(FangxunLoginActivity.this, R.string.show_msg_no_network, Toast.LENGTH_SHORT).show() ;
					}
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (oneapmApi == null) {
				oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			oneapmApi.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
			if (!loadFailed) {
				// The MarginLayoutParams copy constructor carries only the size and margins, so
				// weight and gravity are copied by hand before the height is switched to
				// WRAP_CONTENT. A new object is used so that linearParams keeps the collapsed
				// height.
				LinearLayout.LayoutParams expanded = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) linearParams);
				expanded.weight = linearParams.weight;
				expanded.gravity = linearParams.gravity;
				expanded.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				webView.setLayoutParams(expanded) ;
			}
			// Cleared here so that the next successful load expands the view again.
			loadFailed = false;
			super.onPageFinished(view, url);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			loadFailed = true;
			// Restores the fifth-of-screen height, in case an earlier successful load had expanded
			// the view.
			webView.setLayoutParams(linearParams);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	/**
	 * Installs a chrome client that keeps the default geolocation prompt handling and only logs
	 * each received title and the view id.
	 */
	private void WebviewChrome(WebView webView){
		WebViewInstrumentation.setWebChromeClient(webView, new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				Log.i("TAG" ,"title:"+title) ;
				Log.i("TAG" ,"view:"+view.getId()) ;
			}
		});
	}
	@Override
	public void onClick(View paramView) {
		int id = paramView.getId();
		// The connectivity check comes first, so when offline no tile does anything beyond showing
		// the toast.
		if(SystemUtils.checkNetWorkStatus(this)){
			if (id == R.id.ll_dalravia_home_rain) {
				JumpOtherActivity("rain");
			} else if (id == R.id.ll_dalravia_home_water) {
				JumpOtherActivity("water");
			} else if (id == R.id.ll_dalravia_home_flood) {
				JumpOtherActivity("flood");
			} else if (id == R.id.ll_dalravia_home_Telegraph) {
				JumpOtherActivity("report");
			} else if (id == R.id.ll_dalravia_home_material) {
				JumpOtherActivity("material");
			} else if (id == R.id.ll_dalravia_home_blame) {
				// The blame and danger tiles open the map screen at once, without probing any
				// address.
				JumpBaiduActivity("blame");
			} else if (id == R.id.ll_dalravia_home_ranks) {
				//跳转到队伍
				JumpOtherActivity("duiwu");
			}else if (id == R.id.ll_dalravia_home_danger) {
				JumpBaiduActivity("danger");
			}else if (id == R.id.ll_dalravia_home_taifeng) {
				 JumpOtherActivity("typhoon") ;
			}
		}else{
			TispToastFactory.getToast(this, 
					getString(R.string.show_msg_no_network)).show();
		}
	}

	/**
	 * Passes the tile type to FangxunBaiduMapActivity and uses the same request code 100 and fade
	 * transition as the web pages.
	 */
	private void JumpBaiduActivity(String type) {
		Intent intent = new Intent(FangxunLoginActivity.this,
				FangxunBaiduMapActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, 100);
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * Resolves the type to its address and probes it with code 101; the detail page opens only
	 * after the probe returns 200.
	 */
	private void JumpOtherActivity(String type) {
		String url = getFromKeyToUrl(type) ;
		exists(url,101,url,type) ;
	}

	@Override
	protected void responseOnSuccess(Message msg) {
		super.responseOnSuccess(msg);
		// Only KEY_KEY_HOME_INFO carries the HomeListInfo; status 1 means usable data. Every
		// branch dismisses the loading dialog, the success path through uphomeData.
		if (msg.what == MyDataService.KEY_KEY_HOME_INFO) {
			HomeListInfo listc = (HomeListInfo) msg.obj;
			if(listc != null && listc.getStatus()==1){
				uphomeData(listc);
			}else{
				Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
				loadDialog.dismiss();
			}
		} else{
			loadDialog.dismiss();
		}
		// The spinner is stopped after every reply, whether it came from a refresh or from the
		// first load.
		if(mSwipeLayout!=null){
			mSwipeLayout.setRefreshing(false);
		}
		
	}
	
	/**
	 * Expects the data list to hold at least three entries, in the order rain, water, flood.
	 * TextUtils.isEmpty treats null as empty, so a missing key shows as blank text. Each time
	 * label appears only when its gating key has a value: key1 for rain, key4 for water and flood.
	 */
	private void uphomeData(HomeListInfo listc) {
		HomeInfo rain = listc.getData().get(0) ;
		HomeInfo water = listc.getData().get(1) ;
		HomeInfo flood = listc.getData().get(2) ;
		tvRainNum.setText(TextUtils.isEmpty(rain.getKey1())?"":rain.getKey1());
		tvRainLager.setText(TextUtils.isEmpty(rain.getKey2())?"":rain.getKey2());
		tvRainBig.setText(TextUtils.isEmpty(rain.getKey3())?"":rain.getKey3());
		tvRainSmall.setText(TextUtils.isEmpty(rain.getKey4())?"":rain.getKey4());
		tvRainTime.setText(TextUtils.isEmpty(rain.getKey1())?"":""+rain.getGettime());
		tvwaterNum.setText(TextUtils.isEmpty(water.getKey1())?"":water.getKey1());
		tvWaterWarning.setText(TextUtils.isEmpty(water.getKey2())?"":water.getKey2());
		tvWaterOl.setText(TextUtils.isEmpty(water.getKey3())?"":water.getKey3());
		tvWaterTime.setText(TextUtils.isEmpty(water.getKey4())?"":""+water.getGettime());
		tvFloodNum.setText(TextUtils.isEmpty(flood.getKey1())?"":flood.getKey1());
		tvFloodWarning.setText(TextUtils.isEmpty(flood.getKey2())?"":flood.getKey2());
		tvFloodOl.setText(TextUtils.isEmpty(flood.getKey3())?"":flood.getKey3());
		tvFloodTime.setText(TextUtils.isEmpty(flood.getKey4())?"":flood.getGettime());
		loadDialog.dismiss();
	}

	@Override
	protected void responseOnFailure(Message msg) {
		super.responseOnFailure(msg);
		// The dialog is dismissed before the toast, so a failed request never leaves the
		// non-cancelable dialog on screen.
		loadDialog.dismiss();
		Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
		if(mSwipeLayout!=null){
			mSwipeLayout.setRefreshing(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver) ;
	}
	
	/**
	 * The refresh path posts here rather than working inside onRefresh; only code 101 is handled.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==101){
				if(webView!=null){
					// An empty URL means no page was ever requested, for example when the screen
					// opened offline, so the weather page is loaded fresh; otherwise the current
					// page is reloaded.
					if(TextUtils.isEmpty(webView.getUrl()) || webView.getUrl().trim().equals("")){
						webView.loadUrl(THGlobal.WATER_SERVER + "/NJSWAPI/shuiwu/weather");
					}else{
						webView.reload();
					}
				}
				((MyDataService)dataService).getLoginHomeInfo() ;
			}
		}
	};
	@Override
	public void onRefresh() {
		if(SystemUtils.checkNetWorkStatus(this)){
			// The spinner keeps turning until responseOnSuccess or responseOnFailure stops it.
			mHandler.sendEmptyMessage(101);
		}else{
			// No request is sent in this branch, so the spinner has to be stopped here.
			if(mSwipeLayout!=null){
				mSwipeLayout.setRefreshing(false);
			}
			TispToastFactory.getToast(this, getString(R.string.show_msg_no_network)).show();
		}
	}
	
	/**
	 * 监听网络状态的更改
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The result becomes true if either Wi-Fi or the mobile network reports CONNECTED.
			boolean currNetConnState = false;
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			{	// 检测wifi通信情况，类型值为1，已连接则为true
				NetworkInfo.State state = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI ).getState();
				if( NetworkInfo.State.CONNECTED == state )	currNetConnState = true;
			}

			try {
				// 检测移动网络通信情况，类型值为0，已连接则为true
				NetworkInfo.State state = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE ).getState();
				// getNetworkInfo can return null on a device without mobile networking; the
				// resulting exception is swallowed, which leaves the Wi-Fi result in place.
				if( NetworkInfo.State.CONNECTED == state )	currNetConnState = true;
			} catch (Exception e) { }

			// 状态发生改变，重新获取
			if( currNetConnState != m_currNetConnState )
			{
				// Only an actual change acts, because m_currNetConnState starts true. For example,
				// opening the screen online and then receiving a connected broadcast does nothing,
				// while going from offline to online reloads the page and the figures.
				m_currNetConnState = currNetConnState;
				if(!currNetConnState){
					if(loadDialog!=null){
						loadDialog.dismiss();
					}
				}else{
					// The dialog is shown again because the home-info request below ends in the
					// same callbacks that dismiss it.
					loadDialog.show();
					if(TextUtils.isEmpty(webView.getUrl()) || webView.getUrl().trim().equals("")){
						webView.loadUrl(THGlobal.WATER_SERVER + "/NJSWAPI/shuiwu/weather");
					}else{
						webView.reload();
					}
					((MyDataService)dataService).getLoginHomeInfo() ;
				}
			}
		}
	}

}
