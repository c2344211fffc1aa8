/*
 * WebViewClient that forwards URL-loading and page-finished events to the OneAPM monitoring API
 * and shows a no-data layout when a page load fails. The API object is built lazily by whichever
 * of the two callbacks runs first, then reused for the rest of this client's life.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;

class PronunciationActivity$3$19 extends WebViewClient {
  private OneapmWebViewClientApi api;
  final PronunciationActivity$3 parent;
  final RelativeLayout layoutNodata;

  PronunciationActivity$3$19(PronunciationActivity$3 parent, RelativeLayout layoutNodata) {
    this.parent = parent;
    this.layoutNodata = layoutNodata;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Each callback wraps the WebView in a new adapter; only the API instance is kept between
    // calls.
    if (this.api == null) {
      this.api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
    }
    // When the monitoring API claims the URL, this returns true at once and the superclass is not
    // consulted.
    if (this.api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url)) {
      return true;
    }
    return super.shouldOverrideUrlLoading(view, url);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    if (this.api == null) {
      this.api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
    }
    this.api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
    super.onPageFinished(view, url);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // The no-data layout is only made visible here; this client never hides it again.
    this.layoutNodata.setVisibility(View.VISIBLE);
    super.onReceivedError(view, errorCode, description, failingUrl);
  }
}
