/*
 * Holds a ShowDetail360Activity but overrides no callbacks, so the default WebChromeClient
 * behaviour applies.
 */
package com.dalravia.fangxun;

import android.webkit.WebChromeClient;

class Detail360ChromeClient extends WebChromeClient
{
	private ShowDetail360Activity activity ;
	Detail360ChromeClient(ShowDetail360Activity showDetail360Activity)
	{
		activity =showDetail360Activity;
	}

}
