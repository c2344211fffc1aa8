package com.dalravia.realtimeroadstatus;

import android.content.Intent;
import android.webkit.WebView;

import com.blueware.agent.android.util.OneapmWebViewClient;

class ShowDetailActivity$1 extends OneapmWebViewClient {

    final ShowDetailActivity activity;

    ShowDetailActivity$1(ShowDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * URLs containing "dalravia" open ShowDetail360Activity with the current road name. Any other URL
     * loads in this same view. Returning true keeps the WebView from handling any navigation
     * itself.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("dalravia")) {
            Intent i = new Intent();
            i.putExtra("roadname",activity.m_currRoadName);
            i.putExtra("url", url);
            i.setClass(activity, ShowDetail360Activity.class);
            activity.startActivity(i);
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    /**
     * 缩放比例发生变化
     */
    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    /*
     * 页面加载完成
     *
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
     * java.lang.String)
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

}
