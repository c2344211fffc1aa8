/*
 * Holds a ShowDetailActivity but overrides no callbacks, so default WebChromeClient behaviour
 * applies.
 */
package com.dalravia.fangxun;

import android.webkit.WebChromeClient;

class DetailChromeClient extends WebChromeClient {
	private ShowDetailActivity activity;
	
	DetailChromeClient(ShowDetailActivity showDetailActivity) {
		activity =showDetailActivity;
	}
}
