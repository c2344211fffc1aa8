/*
 * WebView client for the fragment's page. Each link the page follows is opened in a new activity
 * instead of in this view. Page and resource events re-inject the JavaScript interfaces held by
 * the fragment's WebViewManager. A OneAPM monitoring API is built lazily from the first view seen,
 * and it is told about link loads and finished pages.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FragmentWebViewClient extends WebViewClient {
    final MoudleWebFragment fragment;
    /**
     * Created on the first shouldOverrideUrlLoading or onPageFinished call and reused afterwards,
     * while a fresh adapter for the view is made on every call.
     */
    private com.blueware.agent.android.util.performance.OneapmWebViewClientApi oneapmApi;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (oneapmApi == null) {
            oneapmApi = com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl.newApi(com.blueware.agent.android.util.performance.WebViewAdapterFactory.newWebViewAdapter(view));
        }
        //判断监控系统是否成功拦截请求，如果未拦截，需要自行处理跳转
        if (!oneapmApi.shouldOverrideUrlLoading(com.blueware.agent.android.util.performance.WebViewAdapterFactory.newWebViewAdapter(view), url)) {
            // When the monitor does not take the load, the URL goes to the fragment, which starts
            // MoudleWebActivity with it rather than loading it here.
            System.out.println("----webviewshouldOverrideUrlLoading1-----" + url);
            fragment.loadUrl(view, url);

        }
        // Returning true in every case stops the WebView from navigating itself, so the fragment
        // stays on its first URL.
        return true;

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (oneapmApi == null) {
            oneapmApi = com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl.newApi(com.blueware.agent.android.util.performance.WebViewAdapterFactory.newWebViewAdapter(view));
        }
        //通知监控，页面加载完成
        oneapmApi.onPageFinished(com.blueware.agent.android.util.performance.WebViewAdapterFactory.newWebViewAdapter(view), url);
        System.out.println("----onPageFinished-----" + url);
        Log.d("onPageFinished", "onPageFinished"
                + url);
        // Interfaces are re-injected on start, finish, error, resource load and history update, so
        // the page gets them whichever event comes first.
        fragment.stack.injectJavaScriptInterfaces();
        super.onPageFinished(view, url);
    }

    /**
     * The fragment's stack must be set before any callback fires, since every callback except
     * shouldOverrideUrlLoading dereferences it. initWebViewConfig sets it before the client is
     * attached.
     */
    FragmentWebViewClient(MoudleWebFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public void onPageStarted(WebView view, String url,
                              Bitmap favicon) {
        System.out.println("----onPageStarted-----" + url);
        Log.d("onPageStarted", "url="
                + url);
        fragment.stack.injectJavaScriptInterfaces();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {

        fragment.stack.injectJavaScriptInterfaces();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }


    @Override
    public void onLoadResource(WebView view, String url) {
        fragment.stack.injectJavaScriptInterfaces();
        super.onLoadResource(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        fragment.stack.injectJavaScriptInterfaces();
        super.doUpdateVisitedHistory(view, url, isReload);
    }

}
