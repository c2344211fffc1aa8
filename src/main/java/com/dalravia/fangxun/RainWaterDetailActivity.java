/*
 * Shows a rain or water-level chart for one station in a web view. The station code, name, data
 * type and warning come from intent extras. initView builds the chart URL, starts UrlCheckThread
 * on it and passes it to MyDataService, and the UrlCheckHandler in myHandler loads the page only
 * if the check got HTTP 200. The loading dialog ends when a page finishes, or earlier on missing
 * extras, no network or a failed check. Back, from the key or the title button, walks the web
 * history before closing the activity.
 */
package com.dalravia.fangxun;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dalravia.net.MyDataService;
import com.dalravia.utils.SystemUtils;
import com.dalravia.utils.THGlobal;
import com.dalravia.weight.dialog.LoadOnDialog;

public class RainWaterDetailActivity extends BaseFragmentActivty		
{

	public WebView webView;
	private RelativeLayout btn_left;
	private String stcd ="";
	private String stnm ="";
    private String  type =""; //数据类型 （雨量、水位）
    private String warning ="";
    LoadOnDialog loadDialog;
    TextView text_title;
    /**
     * Initialized when the framework constructs the activity on the main thread, so
     * UrlCheckThread's result is handled on that thread.
     */
    Handler myHandler = new UrlCheckHandler(this);//处理地址检测结果

    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dalravia_fangxun_data_monitor_fragment);
	
		// getIntentData must run first because initView reads its fields; with no extras it
		// finishes the activity, yet initView still runs with the empty defaults.
		getIntentData();
		initView();
	}
	
	//加载数据
	private void getIntentData()
	{
		// The loading dialog cannot be cancelled by the user; it is dismissed when a page finishes
		// loading, when there is no network or when the address check fails.
		loadDialog = new LoadOnDialog(this, R.layout.dalravia_fangxun_view_tips_loading);
		loadDialog.setCancelable(false);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
		
		Bundle bundle0 = this.getIntent().getExtras();
		if (bundle0 != null) 
		{
			//根据不同数据显示不同的查看网址
			stcd = bundle0.getString("stcd");
			stnm = bundle0.getString("stnm");
			type = bundle0.getString("type");
			warning = bundle0.getString("warning");
		} 
		else 
		{
			loadDialog.dismiss();
			Toast.makeText(this, "未获取该详情地址!", Toast.LENGTH_SHORT).show();
			this.finish();
			if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5) 
			{
				this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		}
	}
	
    private void initView()
    {
    	 //显示标题名称
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout)this.findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new BackClickListener(this));
        //webviw中展示网站数据
    	webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings(); 
        webSettings.setJavaScriptEnabled(true);//webView加载javaScript
        if (SystemUtils.checkNetWorkStatus(this)) 
        {
        	// Only "water" and "rain" build a URL; any other type, such as the empty default,
        	// loads no page.
        	if (this.type.equals("water"))
            {
            	// Uri.encode percent-encodes each value, so a space in a station name is sent as
            	// %20 and cannot break the query.
            	String url =THGlobal.WATER_SERVER + "/api/waterlinechart?stcd="+Uri.encode(this.stcd)+"&stnm="+Uri.encode(this.stnm)+"&warning="+Uri.encode(warning);
            	// exists only starts the check; the URL reaches the web view later, through
            	// myHandler.
            	exists(url);
        		Log.i("CESHI", "web===========webView.url===" + url);
        		
        		MyDataService.showURL(RainWaterDetailActivity.this, url);
        	}
        	else if(this.type.equals("rain"))
        	{
            	String url =THGlobal.WATER_SERVER + "/api/raincolumnchart?stcd="+Uri.encode(this.stcd)+"&stnm="+Uri.encode(this.stnm);
            	exists(url);
            		Log.i("CESHI", "web===========webView.url===" + url);
            		MyDataService.showURL(RainWaterDetailActivity.this, url);
        	}
        	
        }
        else
        {
        	// With no network no check is started, so the dialog is dismissed here rather than in
        	// onPageFinished.
        	loadDialog.dismiss();
        	Toast.makeText(this,this.getString(R.string.err_msg_not_network), Toast.LENGTH_SHORT).show();
        }

        // Setting the clients after the check thread starts is fine: the page loads from myHandler
        // on the main thread, which can only happen after initView returns.
        WebView webView2 = this.webView;
		WebViewClient client2 = new HelloWebViewClient();
		if (webView2 instanceof WebView) 
		{
			WebViewInstrumentation.setWebViewClient(webView2,client2);
		} 
		else
		{
			webView2.setWebViewClient(client2);
		}
		

		WebView webView = this.webView;
		WebChromeClient client = new WaterChromeClient(this);
		if (webView instanceof WebView) 
		{
			WebViewInstrumentation.setWebChromeClient(webView,client);
		} 
		else
		{
			webView.setWebChromeClient(client);
		}
   }
    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{

			// Same steps as BackClickListener: history first, then finish with a fade from API
			// level 5.
			if (webView != null && webView.canGoBack()) 
			{
				webView.goBack();
			}
			else
			{
				RainWaterDetailActivity.this.finish();
				if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5) 
				{
					RainWaterDetailActivity.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
			}
			return false;
		} 
		else 
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void exists(final String urlName) 
	{
		new UrlCheckThread(this,urlName).start();
	}
	/**
	 * Result that UrlCheckThread hands to myHandler: the checked URL and whether it answered with
	 * status 200.
	 */
	class MsgData 
	{
		String url;
		boolean istrue;
	}

	/**
	 * Opens tel: links with ACTION_VIEW, loads other links in this view, and does nothing more for
	 * links the instrumentation API reports as handled.
	 */
	private class HelloWebViewClient extends WebViewClient 
	{
		private OneapmWebViewClientApi api;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{

			if(api==null){
				api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			if(!api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url)){
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
			}
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) 
		{
			if(api==null)
			{
				api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view),url);
			// Runs after every finished page, including later navigations, ending the loading
			// state begun in getIntentData.
			loadDialog.dismiss();
			super.onPageFinished(view, url);
			
			 
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) 
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	
}
