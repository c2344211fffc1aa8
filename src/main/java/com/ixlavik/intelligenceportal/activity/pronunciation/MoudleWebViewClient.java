/*
 * WebView client for MoudleWebActivity. It hands each link to the activity and re-injects
 * JavaScript interfaces on page events. It also drives the activity's loading and error views.
 * Page start shows the wait layout and hides the no-content tip. Page finish hides the wait
 * layout, shows the current view and parses the page URL. An error shows the tip and hides the web
 * view.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlavik.intelligenceportal_gaochun.R;

class MoudleWebViewClient extends WebViewClient {
    final MoudleWebActivity activity;
    /**
     * Built lazily from the first view seen and reused for later calls.
     */
    private com.blueware.agent.android.util.performance.OneapmWebViewClientApi oneapmApi;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (oneapmApi == null) {
            oneapmApi = com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl.newApi(com.blueware.agent.android.util.performance.WebViewAdapterFactory.newWebViewAdapter(view));
        }
        //判断监控系统是否成功拦截请求，如果未拦截，需要自行处理跳转
        if (!oneapmApi.shouldOverrideUrlLoading(com.blueware.agent.android.util.performance.WebViewAdapterFactory.newWebViewAdapter(view), url)) {
            System.out.println("----webviewshouldOverrideUrlLoading-----" + url);
            activity.loadUrl(view, url);
        }
        // Always returns true, so navigation is left to the activity or the monitor and never
        // happens in the WebView itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (oneapmApi == null) {
            oneapmApi = com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl.newApi(com.blueware.agent.android.util.performance.WebViewAdapterFactory.newWebViewAdapter(view));
        }
        //通知监控，页面加载完成
        oneapmApi.onPageFinished(com.blueware.agent.android.util.performance.WebViewAdapterFactory.newWebViewAdapter(view), url);
        Log.d("onPageFinished", "onPageFinished" + url);
        // If checkUploadImg is true, the R.id.layout tag is set to true and loadUrlHash is
        // skipped. Otherwise the tag is set only when loadUrlHash returns true, so a false result
        // leaves any earlier tag unchanged.
        if (!activity.checkUploadImg(url)) {
            boolean islivesturl = activity.loadUrlHash(view, url);
            if(islivesturl){
                view.setTag(R.id.layout, islivesturl);
            }
        }
        else{
            view.setTag(R.id.layout, true);
        }
        activity.waitLay.setVisibility(View.GONE);
        activity.stack.showCurrentWebView();
        // Parses the URL currently shown by activity.webView, not the url argument of this
        // callback.
        activity.parseUrl(activity.webView.getUrl());
        activity.stack.injectJavaScriptInterfaces();
        super.onPageFinished(view, url);
    }

    MoudleWebViewClient(MoudleWebActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * INVISIBLE hides the no-content tip but keeps its space in the layout, while the wait layout
     * becomes visible for the new load.
     */
    public void onPageStarted(WebView view, String url,
                              Bitmap favicon) {
        activity.waitLay.setVisibility(View.VISIBLE);
        activity.no_tip.setVisibility(View.INVISIBLE);
        Log.d("onPageStarted", "url="
                + url);
        activity.stack.injectJavaScriptInterfaces();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {

        // On error the tip is shown and both the wait layout and the web view are hidden before
        // stack.showWebView runs.
        activity.no_tip.setVisibility(View.VISIBLE);
        activity.waitLay.setVisibility(View.GONE);
        activity.webView.setVisibility(View.GONE);
        activity.stack.showWebView();

        super.onReceivedError(view, errorCode, description, failingUrl);
    }


    @Override
    public void onLoadResource(WebView view, String url) {
        activity.stack.injectJavaScriptInterfaces();
        super.onLoadResource(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        activity.stack.injectJavaScriptInterfaces();
        super.doUpdateVisitedHistory(view, url, isReload);
    }

}
