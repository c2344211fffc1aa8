/* Stand-in for the OneAPM (Blueware) APM agent, which no registry serves: passes straight to the wrapped Android call. */
package com.blueware.agent.android.instrumentation.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewInstrumentation {
    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
