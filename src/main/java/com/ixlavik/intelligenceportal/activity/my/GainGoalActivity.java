/*
 * Shows a level-up page in a WebView and passes the user's current step count to the page in
 * encrypted form. onCreate reads the URL and step count from the intent and appends the encrypted
 * steps as a query parameter. It then calls initRes to bind the views and loadUrl to configure and
 * load the WebView. Both the title-bar back button and the system back key step back through the
 * WebView history first. The activity closes only when no history is left.
 */
package com.ixlavik.intelligenceportal.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 晋级页面
 */
public class GainGoalActivity extends BaseActivity implements View.OnClickListener {

	private TextView textTitle;
	private RelativeLayout btnLeft;
	private WebView webView;
	private WebSettings webSettings;
	private String url;
	/**
	 * Step count from the cursteps extra, or 0 when the extra is absent.
	 */
	private int curSteps;
	public static final int GETGOAL_SUCCESS = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getscore_webview);
		Intent intent = getIntent();
		url = intent.getStringExtra("levelurl");
		curSteps = intent.getIntExtra("cursteps", 0);
		// The step count is turned into a string and passed to CryptoUtils.encrypt, with
		// getUserId_2 as the second argument, before it goes into the URL.
		String crypsteps = CryptoUtils.encrypt(String.valueOf(curSteps), IpApplication.getInstance().getUserId_2());
		// Chooses the separator. For example, "page?a=1" becomes "page?a=1&steps=" plus the cipher
		// text, while "page" becomes "page?steps=" plus the cipher text.
		if (url.contains("?")) {
			url = url + "&steps=" + crypsteps;
		} else {
			url = url + "?steps=" + crypsteps;
		}
		// initRes must come before loadUrl, because loadUrl dereferences webView.
		initRes();
		loadUrl();
	}

	private void initRes() {
		textTitle = (TextView) findViewById(R.id.text_title);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		webView = (WebView) findViewById(R.id.webView);

		textTitle.setText("积分");
		btnLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Behaves the same as onBackPressed, so the on-screen back button and the system back
			// key agree.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		}

	}

	@SuppressLint("JavascriptInterface")
	private void loadUrl() {
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		WebViewInstrumentation.setWebChromeClient(webView, new WebChromeClient());
		WebViewInstrumentation.setWebViewClient(webView, new WebViewClient() {

			private OneapmWebViewClientApi api;

			@Override
			public void onPageFinished(WebView view, String url) {
				// The instrumentation api is created on the first callback and reused for this
				// client's lifetime. Each call still wraps the current view in a new adapter.
				if (api == null) {
					api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
				}
				api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (api == null) {
					api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
				}
				// If the instrumentation api takes over the URL, the WebView does not load it.
				// Otherwise the default WebViewClient decision applies.
				if (api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url)) {
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load of any page whose certificate check fails.
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
		});

		webView.loadUrl(url);

		// Page scripts reach the inner object as the global "android". Only its methods marked
		// with @JavascriptInterface, here rnaRespCallBack, can be called from script.
		webView.addJavascriptInterface(new JavascriptInterface(this), "android");
	}

	class JavascriptInterface {
		private final Activity context;

		public JavascriptInterface(Activity context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void rnaRespCallBack(String respCode) {
		}

	}

	@Override
	public void onBackPressed() {
		// The back key is consumed while the page has history. For example, after following two
		// links, the first two presses go back and the third closes the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

}
