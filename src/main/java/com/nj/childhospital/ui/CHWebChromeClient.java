package com.nj.childhospital.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CHWebChromeClient extends WebChromeClient {
    final CHWebActivity activity;

    CHWebChromeClient(CHWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
