/*
 * Opens a recharge page in a WebView by POSTing a form to a server page. The form carries the
 * account's phone number, a fixed amount of 1 and a jump URL. onCreate binds the views and calls
 * loadUrl. loadUrl configures the WebView settings, queues the POST on the WebView's message queue
 * and installs a WebViewClient. That client passes link loads and page-finished events through a
 * monitoring API before the default handling.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.UnsupportedEncodingException;

public class WalletRechargeActivty extends BaseActivity implements
		OnClickListener {
	private RelativeLayout btn_left;
	private TextView text_title;
	private HttpRequestManager httpManger;
	/**
	 * Appended to ServerConfig.BASE_URL in loadUrl to form the POST target. The form fields go in
	 * the request body, not after the trailing "?".
	 */
	public static final String Wallet_JSP = "jsp/epay/rechargeJump.jsp?";
	/**
	 * Sent as the jumpUrl value in the form body, exactly as written here.
	 */
	public static final String Wallet_jumpUrl ="http://www.baidu.com";

	WebView webView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.wallet_recharge);
		httpManger = new HttpRequestManager(this, mHandler, this);
		initRes();
		loadUrl();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		webView = (WebView) findViewById(R.id.webView);

		text_title.setText("翼支付充值");
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}

	}

	private void loadUrl() {
		WebSettings settings = webView.getSettings();
		// JavaScript is on, and scripts may open windows without a user gesture, for the pages
		// loaded into this WebView.
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(PluginState.ON);
		settings.setAllowFileAccess(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// post returns at once and the Runnable runs later on the UI thread. The WebViewClient set
		// below is therefore already installed when the POST starts.
		webView.post(new Runnable() {
			// Form body, for example "mobile=<phone>&amount=1&jumpUrl=" followed by
			// Wallet_jumpUrl. The phone comes from IpApplication when the Runnable is built.
			final String retParam = "mobile="
					+ IpApplication.getInstance().getTelPhone()
					+ "&amount=1&jumpUrl="+Wallet_jumpUrl;
			@Override
			@SuppressLint("JavascriptInterface")
			public void run() {
				try {
					// postUrl sends the bytes as the POST body. UTF-8 is always supported in Java,
					// so the catch only prints a stack trace.
					webView.postUrl(ServerConfig.BASE_URL + Wallet_JSP,
							retParam.getBytes("utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			private OneapmWebViewClientApi api;

			// Always returns true, so the WebView never follows a link by itself. The URL is printed
			// and loaded here when the monitoring API does not take it.
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// The API object is created on the first callback of either kind and then shared
				// by both overrides.
				if(api == null) {  
		            api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));  
		        }    
		        if (false == api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(webView), url)) {    
		        	System.out.println("url = " +url);
		        	webView.loadUrl(url);
		        }  
				return true;
			}
			
			@Override    
		    public void onPageFinished(WebView webview, String url) {    
			 	if(api == null) {  
			         api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(webview));    
		         }    
		         // The monitoring API sees the event first, then the default WebViewClient
		         // handling runs.
		         api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(webview), url);    
		         super.onPageFinished(webview, url);    
		    } 
		});
	}

}
