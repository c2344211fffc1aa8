/*
 * WebChromeClient that keeps a reference to its ShowDetail360Activity and overrides no callbacks.
 */
package com.dalravia.realtimeroadstatus;

import android.webkit.WebChromeClient;

class ShowDetail360ChromeClient extends WebChromeClient {
	final ShowDetail360Activity	activity;

	ShowDetail360ChromeClient(ShowDetail360Activity activity) {
		this.activity = activity;
	}
}
