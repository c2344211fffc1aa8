/*
 * Displays a web page in a WebView under a title supplied by the caller. The URL comes from the
 * WEBVIEW_URL extra, otherwise from the application config map entry named by WEBVIEW_KEY, and
 * onPostHandle can also supply it from a config list result; with no non-empty value the screen
 * closes. loadUrl configures the WebView and installs a client that keeps links inside it,
 * switches between the page and a tap-to-reload error overlay, and closes on result URLs. The
 * title-bar button steps back through page history before closing.
 */
package com.ixlavik.intelligenceportal.activity.webviewload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.city.config.Config;
import com.ixlavik.intelligenceportal.model.city.config.ConfigList;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView Load
 */
public class WebViewLoadActivity extends BaseActivity {
    
    /**
     * WEBVIEW_KEY names a config entry that holds the URL, WEBVIEW_URL gives the URL directly and
     * wins when non-empty, and WEBVIEW_TITLE is shown in the title bar.
     */
    public static final String WEBVIEW_KEY = "WEBVIEW_KEY";
    public static final String WEBVIEW_URL = "WEBVIEW_URL";
    public static final String WEBVIEW_TITLE = "WEBVIEW_TITLE";
    
    WebView webView;
    private WebSettings webSettings;
    private RelativeLayout btn_left;
    private TextView text_title;
    RelativeLayout no_tip;
    
    private String mTitle;
    private String mKey;
    private String webUrl;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_load);
        
        Intent intent = this.getIntent();
        mTitle = intent.getStringExtra(WEBVIEW_TITLE);
        mKey = intent.getStringExtra(WEBVIEW_KEY);
        webUrl = intent.getStringExtra(WEBVIEW_URL);

        initRes();
        setListener();

        // Example: an extra of "" or null moves on to the config map, where an entry under mKey
        // whose value is "" counts as absent and leads to sendConfig.
        if (null != webUrl && !"".equals(webUrl)) {
            loadUrl();
        } else {
            if (IpApplication.configMap.containsKey(mKey)
                    && !"".equals(IpApplication.configMap.get(mKey).getValue())) {
                webUrl = IpApplication.configMap.get(mKey).getValue();
                loadUrl();
            } else {
                sendConfig();
            }
        }
    }
    
    private void setListener() {
        btn_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back inside the WebView while it has history, so the button closes the
                // screen only from the first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    WebViewLoadActivity.this.finish();
                }
            }
        });
    }
    
    private void initRes() {
        webView = (WebView) findViewById(R.id.webview);
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        no_tip = (RelativeLayout) findViewById(R.id.no_tip);
        no_tip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        text_title.setText(mTitle);
    }
    
    private void sendConfig() {
        // Loads the URL stored in the config map under mKey when present and non-empty, otherwise
        // closes the screen.
        if (IpApplication.getInstance().configMap.containsKey(mKey)
                && !"".equals(IpApplication.getInstance().configMap.get(mKey)
                        .getValue())) {
            webUrl = IpApplication.getInstance().configMap.get(mKey)
                    .getValue();
            loadUrl();
        } else {
            finish();
        }
    }

    @Override
    protected void onPostHandle(int what, Object data, boolean pmsflag,
            int errorType) {
        // For code 308 with pmsflag true, the data is cast to ConfigList and every entry is
        // indexed by key, so with duplicate keys the last entry wins. A missing or empty value for
        // mKey closes the screen, and so does a 308 arriving with pmsflag false.
        if (pmsflag) {
            switch (what) {
            case 308:
                ConfigList configResult = (ConfigList) data;
                Map<String, Config> mapacc = new HashMap<String, Config>();
                if (configResult.getAllConfig() != null
                        && configResult.getAllConfig().size() > 0) {
                    int len = configResult.getAllConfig().size();
                    for (int i = 0; i < len; i++) {
                        Config configr = configResult.getAllConfig().get(i);
                        mapacc.put(configr.getKey(), configr);
                    }
                }
                if (mapacc.containsKey(mKey)
                        && !"".equals(mapacc.get(mKey).getValue())) {
                    webUrl = mapacc.get(mKey).getValue();
                    loadUrl();
                } else {
                    finish();
                }
                break;

            default:
                break;
            }
        } else {
            switch (what) {
            case 308:
                finish();
                break;
            default:
                break;
            }
        }
    }

    private void loadUrl() {
        webSettings = webView.getSettings();
        // JavaScript and file access are on, but scripts in pages loaded from file URLs cannot
        // read other files or content from other origins.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDefaultZoom(ZoomDensity.FAR);

        webView.requestFocus();

        webView.loadUrl(webUrl);

        webView.setVerticalScrollBarEnabled(false);
        WebViewClient webViewClient = new WebViewClient() {

            private OneapmWebViewClientApi api;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (null == api)
                    api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                // Returning true means the system never hands links elsewhere; unless the
                // monitoring api claims a URL, it is loaded into this same WebView.
                if (!api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url)) view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The monitoring api is created lazily by whichever callback runs first and then
                // reused by both.
                if (null == api)
                    api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start hides the error overlay, so a successful reload from the overlay
                // brings the WebView back.
                no_tip.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                //增加关闭地址
                if (isCreditSesameClose(url)) {
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                no_tip.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        };

        WebViewInstrumentation.setWebViewClient(webView, webViewClient);

    }
    
    //芝麻信用 回调地址
    public boolean isCreditSesameClose(String url){
        // A plain substring test anywhere in the URL: one ending in ?result=T&id=5 matches, and so
        // does one containing xresult=F inside a longer parameter name.
        return url.contains("result=F")||url.contains("result=T");
    }
}
