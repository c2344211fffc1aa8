/*
 * Web view client for ShowDetailActivity that passes every link to a performance-instrumentation
 * API first. A link the API does not claim either opens in ShowDetail360Activity, with the current
 * road name and URL as extras, or loads in the same view. Page-finished events go to the same API
 * before the default handling.
 */
package com.dalravia.fangxun;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;

class DetailWebViewClient extends WebViewClient 
{
	private OneapmWebViewClientApi api;
	private ShowDetailActivity activity;
	
		DetailWebViewClient(ShowDetailActivity showDetailActivity)
		{
			activity =showDetailActivity;
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// The API is created lazily by whichever callback runs first and is reused afterwards.
			if(api==null){
				api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			if(!api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url)){
				// 全景地址在新页面中打开
				if (url.contains("examplecorp")) 
				{
					Intent intent = new Intent();
					intent.putExtra("roadname", this.activity.m_currRoadName);
					intent.putExtra("url", url);
					intent.setClass(this.activity, ShowDetail360Activity.class);
					this.activity.startActivity(intent);
				} 
				else 
				{
					view.loadUrl(url);
				}
			}
			// Returning true stops the web view from loading the URL itself, so each load happens
			// only through the branches above.
			return true;
		}
		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) 
		{
			super.onScaleChanged(view, oldScale, newScale);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			if(api==null){
				api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view),url);
			super.onPageFinished(view, url);
		}
}
