/*
 * Opens the page named by the "url" intent extra in a WebView, titled by the "title" extra and
 * shown with a back button. The settings turn on JavaScript, allow zoom while hiding the built-in
 * controls, and fit wide pages with overview mode and a wide viewport. Page events, downloads,
 * progress and key presses go to four helper objects, each given this activity.
 */
package com.nj.childhospital.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.nj.childhospital.R;

public class CHWebActivity extends CHBaseActivity {
    ProgressBar progressBar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_webview_activity);

        if (getIntent() != null) {
            setNaviTitle(getIntent().getStringExtra("title"));
        }
        showBackButton();

        View weblayout = findViewById(R.id.weblayout);
        progressBar = (ProgressBar) weblayout.findViewById(R.id.progressBar);
        // A maximum of 100 matches the 0–100 progress scale that a WebChromeClient receives.
        progressBar.setMax(100);

        webView = (WebView) weblayout.findViewById(R.id.webView);
        webView.canGoBack();
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        webView.setWebViewClient(new CHWebViewClient(this));
        webView.setDownloadListener(new WebDownloadListener(this));
        this.setProgressBarIndeterminateVisibility(true);
        webView.setWebChromeClient(new CHWebChromeClient(this));
        webView.setOnKeyListener(new WebKeyListener(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
