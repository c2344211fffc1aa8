/*
 * Shows a tip page in a WebView, using the shared voice_web layout. The page address comes from
 * the app-wide configuration under the key trafficFee_tip_url. It is loaded at creation if that
 * key is already known, and loaded again when a successful response with code 308 carries the key.
 * A WebView client keeps every link inside the view, reporting each load and page finish to a
 * monitoring API first. The back button finishes the activity and the refresh button is hidden.
 */
package com.ixlavik.intelligenceportal.activity.my.traffic;

import android.os.Bundle;
import android.view.View;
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
import com.ixlavik.intelligenceportal.model.city.config.Config;
import com.ixlavik.intelligenceportal.model.city.config.ConfigList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务声明
 */
public class ServiceDeclareActivity extends BaseActivity implements View.OnClickListener {

	private TextView textTitle;// 标题
	private RelativeLayout layoutBack;// 返回
	private WebView webView;
	private RelativeLayout butRight;
	/** 网络请求 */
	private HttpRequestManager http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_web);
		initView();
	}

	/**
	 * Runs after setContentView, because every findViewById here reads views from the voice_web
	 * layout.
	 */
	private void initView() {
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText("违章代缴");

		layoutBack = (RelativeLayout) findViewById(R.id.btn_left);
		layoutBack.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.voice_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		WebView that=webView;
		// Keeps navigation in this WebView. The monitoring API object is created lazily on
		// whichever callback fires first, then reused by both callbacks.
		WebViewClient newWebViewClient = new WebViewClient() {

			private OneapmWebViewClientApi api;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (api == null) {
					api = OneapmWebViewClientApiImpl
							.newApi(WebViewAdapterFactory
									.newWebViewAdapter(view));
				}
				// If the API does not claim the URL, the view loads it itself. True is returned in
				// both cases, so the load is never handed to another app.
				if (api.shouldOverrideUrlLoading(
						WebViewAdapterFactory.newWebViewAdapter(view), url)) {
					return true;
				}
				else {
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				if (api == null) {
					api = OneapmWebViewClientApiImpl
							.newApi(WebViewAdapterFactory
									.newWebViewAdapter(view));
				}
				api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
				super.onPageFinished(view, url);
			}
		};
		if (!(that instanceof WebView)) {
			that.setWebViewClient(newWebViewClient);
		} else {
			WebViewInstrumentation.setWebViewClient(that,
					newWebViewClient);
		}
		butRight = (RelativeLayout) findViewById(R.id.btn_refresh);
		butRight.setVisibility(View.GONE);
		
		http = new HttpRequestManager(this, mHandler);
		// The page is loaded only if the app-wide config already holds the key; otherwise the view
		// stays blank until a matching 308 response arrives.
		if (IpApplication.getInstance().configMap.containsKey("trafficFee_tip_url")) {
			loadUrl(IpApplication.getInstance().configMap.get("trafficFee_tip_url").getValue());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}

	}
	
	private void loadUrl(String url) 
	{
		webView.loadUrl(url);
	}
	
	/**
	 * Only successful responses with code 308 are acted on; everything else is left to the base
	 * class alone.
	 */
	@Override
	protected void onPostHandle(int who, Object success, boolean flag,
			int totalPage) {
		super.onPostHandle(who, success, flag, totalPage);
		if(flag)
		{
			switch (who) {
			case 308:
				
				ConfigList config=(ConfigList) success;
				
				// A repeated key keeps the last Config in list order. For example, two entries
				// both keyed trafficFee_tip_url load the second one's value.
				Map<String, Config> configMap=new HashMap<String, Config>();
				
				// A null or empty list loads nothing.
				if(config.getAllConfig()!=null&&config.getAllConfig().size()>0)
				{
					int num=config.getAllConfig().size();
					for(int i=0;i<num;i++)
					{
						Config cm=config.getAllConfig().get(i);
						configMap.put(cm.getKey(), cm);
					}
					if(configMap.containsKey("trafficFee_tip_url"))
					{
						loadUrl(configMap.get("trafficFee_tip_url").getValue());
					}
				}
				break;
			default:
				break;
			}
		}
	}

}
