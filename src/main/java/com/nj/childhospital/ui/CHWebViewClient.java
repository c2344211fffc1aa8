package com.nj.childhospital.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CHWebViewClient extends WebViewClient {
    final CHWebActivity activity;

    CHWebViewClient(CHWebActivity activity) {
        this.activity = activity;
    }

    /** Links open in the same page. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
