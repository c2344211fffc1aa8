/* Stand-in for the OneAPM (Blueware) APM agent, which no registry serves: passes straight to the wrapped Android call. */
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public class WebViewAdapterFactory {
    /** The agent measures through an adapter; here the adapter is the WebView itself. */
    public static WebView newWebViewAdapter(WebView view) {
        return view;
    }
}
