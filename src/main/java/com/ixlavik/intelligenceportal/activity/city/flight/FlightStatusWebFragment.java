/*
 * Shows a fixed mobile flight web page inside a WebView with JavaScript and DOM storage enabled,
 * so the page runs inside the app rather than in an external browser. onCreateView inflates the
 * webview layout. init then configures the settings, attaches a plain WebViewClient and loads the
 * page.
 */
package com.ixlavik.intelligenceportal.activity.city.flight;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * @description
 *航班动态  通过H5实现 跳转到：携程H5页面  "http://m.ctrip.com/webapp/flight"
 * @see FlightMainActivity
 */
public class FlightStatusWebFragment extends BaseFragment{
	
	View root;
	WebView contentWebView;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		root = inflater.inflate(R.layout.webview, null);
		init();
		
		return root;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	void init(){
		
		// initView must run first, so contentWebView is bound from root before its settings are
		// read.
		initView();
		
		WebSettings settings = contentWebView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		// Wide viewport with overview mode opens the page zoomed out to the screen width. The
		// built-in zoom controls let the user enlarge it.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		
		WebView webview = contentWebView;
		WebViewClient webViewClient = new WebViewClient();
		if (!(webview instanceof WebView)) {// OneApm
			webview
					.setWebViewClient(webViewClient);
		} else {
			// A plain WebViewClient keeps link navigation inside this WebView. It is attached
			// through WebViewInstrumentation rather than set directly.
			WebViewInstrumentation.setWebViewClient(
					webview, webViewClient);
		}
		contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		settings.setDomStorageEnabled(true);
		
		contentWebView.loadUrl("http://m.ctrip.com/webapp/flight");
	}
	
	void initView(){
		
		contentWebView = (WebView)root.findViewById(R.id.public_webview);
	}
}
