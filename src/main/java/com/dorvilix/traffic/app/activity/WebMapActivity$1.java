package com.dorvilix.traffic.app.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;

class WebMapActivity$1 extends WebViewClient {
	/**
	 * Created on the first WebView callback and reused after that. A new WebView adapter is still
	 * built on each call.
	 */
	private OneapmWebViewClientApi api;
	final WebMapActivity activity;
	WebMapActivity$1(WebMapActivity mapActivity) {
		activity = mapActivity;
	}

	public boolean shouldOverrideUrlLoading(WebView webView,
			String url) {
		if (api == null)
			api = OneapmWebViewClientApiImpl
					.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
		// If the monitoring API handles the URL, loading stops here. Otherwise the default
		// WebViewClient handling applies.
		if (api.shouldOverrideUrlLoading(
				WebViewAdapterFactory.newWebViewAdapter(webView),
				url))
			return true;
		return super.shouldOverrideUrlLoading(webView, url);
	}

	public void onPageFinished(WebView webView,
			String url) {
		if (api == null)
			api = OneapmWebViewClientApiImpl
					.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
		api.onPageFinished(
				WebViewAdapterFactory.newWebViewAdapter(webView),
				url);
		// The loading overlay is hidden after the monitoring hook has seen the finished page.
		activity.waitLay.setVisibility(View.GONE);
	}
}
