/* Stand-in for the OneAPM (Blueware) APM agent, which no registry serves: passes straight to the wrapped Android call. */
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public class OneapmWebViewClientApiImpl implements OneapmWebViewClientApi {
    public static OneapmWebViewClientApi newApi(WebView view) {
        return new OneapmWebViewClientApiImpl();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
