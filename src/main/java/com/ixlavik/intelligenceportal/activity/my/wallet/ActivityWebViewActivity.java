/*
 * Shows a web page whose title and URL come from intent extras, and routes the links the page
 * opens. A link containing "type=jiaofei" starts BestoayPayNewActivity with the payment extras
 * passed on and closes this screen. A link containing "type=share" starts sharing for the share
 * key. Any other link loads in the same WebView. When the WEBVIEW_PAY extra equals "WEBVIEW_PAY",
 * a self-rescheduling runnable reloads the page every ten seconds until onDestroy removes it. Back
 * and the left button return to BestoayActivity first when the "FromWallet" extra is true.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 重写WebViewClient，处理缴费链接和分享链接
 * 重写后退操作，从钱包进入时返回翼支付页面
 */
public class ActivityWebViewActivity extends BaseActivity {
	public final static String WEBVIEW_TITLE = "WEBVIEW_TITLE";
	public final static String WEBVIEW_URL = "WEBVIEW_URL";
	public final static String KEY_Share = "key_share";
	private RelativeLayout btn_left;
	private TextView text_title;
	private WebSettings webSettings;
	public String shareKey;
	private WebView webView;
	private String mTitle;
	private String webUrl;
	public String webViewPay;
	public final static String WEBVIEW_PAY = "WEBVIEW_PAY";
	public final static String Arrearage_AgentCode = "Arrearage_AgentCode";
	public final static String TYPE_PAY = "type=jiaofei";
	public final static String TYPE_SHARE = "type=share";
	/**
	 * Delay in milliseconds between timed reloads, so 10000 means one reload every ten seconds.
	 */
	public final static int refreshTime = 10000;
	String agentCode;
	String yzfCode;
	String yzfName;
	Intent dataIntent;
	String yzfCallback;
	boolean isFromWallet;

	Handler timeHandler = new Handler();
	/**
	 * Each run reloads the page and then posts itself again. This forms a repeating timer that
	 * only removeCallbacks in onDestroy stops.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			loadUrl();
			timeHandler.postDelayed(this, refreshTime);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_load);
		// Kept as a field because the WebViewClient reads Arrearage_Account and
		// Arrearage_TransCode from it only when a payment link is clicked.
		dataIntent = getIntent();
		mTitle = dataIntent.getStringExtra(WEBVIEW_TITLE);
		webUrl = dataIntent.getStringExtra(WEBVIEW_URL);
        shareKey = dataIntent.getStringExtra(KEY_Share);
		webViewPay = dataIntent.getStringExtra(WEBVIEW_PAY);
		agentCode = dataIntent.getStringExtra(Arrearage_AgentCode);
		// These literal keys equal the values of ArrearageResultActivity.Arrearge_yzfCode,
		// Arrearget_yzfName and Arrearget_yzfCallback, which are the keys used again when
		// forwarding to the payment screen.
		yzfName = dataIntent.getStringExtra("Arrearge_yzfName");
		yzfCode = dataIntent.getStringExtra("Arrearge_yzfCode");
		yzfCallback = dataIntent.getStringExtra("Arrearge_yzfCallback");
		isFromWallet = dataIntent.getBooleanExtra("FromWallet", false);
		// Must run before loadUrl, which uses the webView found here.
		initRes();
		setListener();
		// A null or empty URL skips the first load.
		if (webUrl != null && !("").equals(webUrl)) {
			loadUrl();
		}

		if (webViewPay != null && webViewPay.equals("WEBVIEW_PAY")) {
			// The first timed reload comes ten seconds after creation, because the page was
			// already loaded just above.
			timeHandler.postDelayed(runnable, refreshTime);
		}
	}

	private void setListener() {
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isFromWallet) {
					startActivity(new Intent(ActivityWebViewActivity.this,
							BestoayActivity.class));
				}
				finish();
			}
		});
	}

	private void initRes() {
		webView = (WebView) findViewById(R.id.webview);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title.setText(mTitle);
	}

	/**
	 * Every call applies the settings again, loads webUrl and installs a new WebViewClient. Each
	 * timed reload therefore also starts with a fresh client whose api is null.
	 */
	final void loadUrl() {

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 挂载文件
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.requestFocus();

		webView.loadUrl(webUrl);

		// hide vertical scroll bar
		webView.setVerticalScrollBarEnabled(false);

		WebViewInstrumentation.setWebViewClient(webView, new WebViewClient() {

			private OneapmWebViewClientApi api;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The api is created lazily on the first callback and shared by both overrides of
				// this client instance.
				if (api == null) {
					api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
				}
				boolean result = api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url);
				// If the api reports that it handled the URL, the app's own routing is skipped.
				if(result) return true;
				// The contains checks match anywhere in the URL and the payment check comes first,
				// so a URL with both markers goes to payment.
				if (url.contains(TYPE_PAY)) {
					Intent intent = new Intent(ActivityWebViewActivity.this,
							BestoayPayNewActivity.class);
					intent.putExtra("Arrearage_Account",dataIntent.getStringExtra("Arrearage_Account"));
					intent.putExtra("Arrearage_TransCode",dataIntent.getStringExtra("Arrearage_TransCode"));
					intent.putExtra(Arrearage_AgentCode, agentCode);
					intent.putExtra(ArrearageResultActivity.Arrearge_yzfCode, yzfCode);
					intent.putExtra(ArrearageResultActivity.Arrearget_yzfName, yzfName);
					intent.putExtra(ArrearageResultActivity.Arrearget_yzfCallback, yzfCallback);
					startActivity(intent);
					// Closes this page so that Back from the payment screen does not return here.
					finish();
				} else if (url.contains(TYPE_SHARE)) {
                  ShareManager.getInstance().initShareIfKey(ActivityWebViewActivity.this,shareKey);
                }
				else {
					view.loadUrl(url); // 在本页面打开此链接
				}
				// Every branch returns true, so the WebView never loads on its own; ordinary links
				// load only through view.loadUrl in the else branch.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (api == null) {
					api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
				}
				api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
				super.onPageFinished(view, url);
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (isFromWallet) {
			startActivity(new Intent(ActivityWebViewActivity.this,
					BestoayActivity.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending reload so the timer stops with the activity.
		timeHandler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
