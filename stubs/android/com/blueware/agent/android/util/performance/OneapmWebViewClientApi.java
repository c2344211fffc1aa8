/* Stand-in for the OneAPM (Blueware) APM agent, which no registry serves: passes straight to the wrapped Android call. */
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public interface OneapmWebViewClientApi {
    /** false: the caller's own handling of the url goes on. */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageFinished(WebView view, String url);
}
