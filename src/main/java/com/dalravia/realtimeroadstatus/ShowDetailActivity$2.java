/*
 * Chrome client for the detail activity's WebView. It keeps the activity but overrides nothing, so
 * WebChromeClient's defaults apply.
 */
package com.dalravia.realtimeroadstatus;

import android.webkit.WebChromeClient;

class ShowDetailActivity$2 extends WebChromeClient {
    final ShowDetailActivity activity;

    ShowDetailActivity$2(ShowDetailActivity activity) {
        this.activity = activity;
    }

}
