/*
 * Chrome client for RainWaterDetailActivity that copies each received page title into the
 * activity's title text and logs it with the web view's id; geolocation prompts get the default
 * handling.
 */
package com.dalravia.fangxun;

import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WaterChromeClient extends WebChromeClient
{
	private RainWaterDetailActivity activity;
	WaterChromeClient(RainWaterDetailActivity activity)
	{
		this.activity =activity;
	}

	
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback)
	{
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
		this.activity.text_title.setText(title);
		Log.i("TAG", "title:"+title);
		Log.i("TAG", "view:"+view.getId());
	}


}
