/*
 * Shows a web page whose address and title come from the starting intent's extras, with a loading
 * overlay, an error panel and a refresh button. The anonymous WebViewClient sends link loads and
 * page-finished events through a lazily created instrumentation API, hides the loading overlay
 * when a page finishes, and swaps the page for the error panel on a load error. The refresh button
 * undoes that swap and reloads. The back button and the system back key share one rule: go back in
 * the WebView's history unless the current URL ends with "type=tab", otherwise close the activity.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

public class WebActivity extends BaseActivity {

	WebView webView;
	private RelativeLayout butRefresh;
	private RelativeLayout butBack;
	private TextView textTitle;
	RelativeLayout no_tip;
	LinearLayout waitLay;
	
	private String url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_web);
		url = this.getIntent().getStringExtra("url");
		title = this.getIntent().getStringExtra("title");
		// A missing or empty title extra falls back to a fixed default title.
		if(title == null || title.equals(""))
			title = "智能语音";
		webView = (WebView) findViewById(R.id.voice_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// The cache is bypassed, so each load and reload fetches the page again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The callbacks below use no_tip and waitLay, which are only looked up further down in
		// onCreate, so those lookups must stay in this method.
		WebViewInstrumentation.setWebViewClient(webView, new WebViewClient() {
			
			private OneapmWebViewClientApi api;
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {   
				// The API object is created on the first callback and then shared by both
				// overridden callbacks.
				if (api == null) {
					api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
	            }
				// When the API does not handle the link, it is loaded in this same WebView;
				// returning true in every case stops the WebView from loading it again itself.
				if(!api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url)) {
					webView.loadUrl(url);    
				}
                return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				if (api == null) {
					api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
	            }
				api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
				waitLay.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error hides both the page and the spinner and shows the error panel,
				// which stays until refresh is pressed.
				no_tip.setVisibility(View.VISIBLE);
				waitLay.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webView.loadUrl(url);
		
		butRefresh = (RelativeLayout) findViewById(R.id.btn_refresh);
		butBack = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		no_tip = (RelativeLayout) findViewById(R.id.no_tip);
		waitLay = (LinearLayout) findViewById(R.id.wait_lay);
		waitLay.setVisibility(View.VISIBLE);
		butRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				no_tip.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				webView.reload();
				waitLay.setVisibility(View.VISIBLE);
			}
		});
		butBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The same rule as onBackPressed: a URL ending in "type=tab" closes the activity
				// even when there is history to go back to.
				if(webView.canGoBack() && !webView.getUrl().endsWith("type=tab"))
					webView.goBack();
				else
					finish();
			}
		});
		textTitle.setText(title);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack() && !webView.getUrl().endsWith("type=tab")) {
			webView.goBack();
		} else
			super.onBackPressed(); 
	}
}
