/*
 * Shows a web page under a title bar, taking the address either straight from the WEBVIEW_URL
 * extra or from a config entry looked up by the WEBVIEW_KEY extra. onCreate reads the extras,
 * binds the views and the back button, and then picks the address. An explicit URL comes first,
 * then IpApplication.configMap, and otherwise sendConfig, which checks the same map again and
 * closes the screen if nothing usable is found. onPostHandle treats a config list response for
 * request tag 308 the same way. loadUrl configures the WebView and installs a client that swaps
 * between the page and the no_tip error panel, and closes the screen when a started URL carries a
 * result=F or result=T marker.
 */
package com.ixlavik.intelligenceportal.activity.webviewload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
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

public class WebViewMynjActivity extends BaseActivity {

    /**
     * webview 公共跳转方法 在configList中获取真正访问的url地址
     */
    public static final String WEBVIEW_TITLE = "WEBVIEW_TITLE";
    /**
     * Key of the config entry whose value supplies the page address when WEBVIEW_URL is absent or
     * empty.
     */
    public static final String WEBVIEW_KEY = "WEBVIEW_KEY";
    public static final String WEBVIEW_URL = "WEBVIEW_URL";

    private WebSettings webSettings;

    private String mTitle;
    private String mKey;
    /**
     * Address actually loaded; it is filled from the intent, or later from a config value, before
     * loadUrl runs.
     */
    private String webUrl;

    private RelativeLayout btn_left;
    private TextView text_title;
    WebView webView;
    /**
     * Error panel shown in place of the WebView after a load error; tapping it reloads the page.
     */
    RelativeLayout no_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_load);
        Intent mIntent = getIntent();
        mTitle = mIntent.getStringExtra(WEBVIEW_TITLE);
        mKey = mIntent.getStringExtra(WEBVIEW_KEY);
        webUrl = mIntent.getStringExtra(WEBVIEW_URL);
        initRes();
        setListener();
        // A non-empty explicit URL wins over the key lookup: with WEBVIEW_URL set, configMap is
        // never consulted even if WEBVIEW_KEY matches an entry.
        if (webUrl != null && !"".equals(webUrl)) {
            loadUrl();
            return;
        } else {
            // Needs both a present key and a non-empty value; an entry whose value is empty falls
            // through to sendConfig.
            if (IpApplication.configMap.containsKey(mKey) && !"".equals(IpApplication.configMap.get(mKey).getValue())) {
                webUrl = IpApplication.configMap.get(mKey).getValue();
                loadUrl();
            } else {
                sendConfig();
            }
        }
    }

    private void setListener() {
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRes() {
        webView = (WebView) findViewById(R.id.webview);
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        no_tip = (RelativeLayout) findViewById(R.id.no_tip);
        no_tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        // The title comes from the WEBVIEW_TITLE extra, so initRes must run after onCreate has
        // read the extras.
        text_title.setText(mTitle);
    }

    private void sendConfig() {
        // Repeats the application-wide map check; with no usable entry the screen closes instead
        // of staying blank.
        if (IpApplication.getInstance().configMap.containsKey(mKey)
                && !"".equals(IpApplication.getInstance().configMap.get(mKey).getValue())) {
            webUrl = IpApplication.getInstance().configMap.get(mKey).getValue();
            loadUrl();
        } else {
            finish();
        }
    }

    @Override
    protected void onPostHandle(int requestTag, Object object, boolean isSuccess, int checkTimestamp) {
        if (isSuccess) {
            switch (requestTag) {
                case 308:
                    ConfigList configList = (ConfigList) object;
                    Map<String, Config> configMap = new HashMap<String, Config>();
                    // A later config with the same key overwrites an earlier one in this local
                    // map; a null or empty list leaves the map empty, which ends in finish below.
                    if (configList.getAllConfig() != null && configList.getAllConfig().size() > 0) {
                        for (int i = 0, size = configList.getAllConfig().size(); i < size; i++) {
                            Config config = configList.getAllConfig().get(i);
                            configMap.put(config.getKey(), config);
                        }
                    }
                    if (configMap.containsKey(mKey) && !"".equals(configMap.get(mKey).getValue())) {
                        webUrl = configMap.get(mKey).getValue();
                        loadUrl();
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A failed tag 308 request closes the screen because no address can be found; other
            // tags are ignored.
            switch (requestTag) {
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
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // The file-URL access setters exist only from API 16 (Jelly Bean), so older devices skip
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.requestFocus();
        webView.loadUrl(webUrl);
        webView.setVerticalScrollBarEnabled(false);
        WebViewClient webViewClient = new WebViewClient() {

            private OneapmWebViewClientApi api;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The api object is created on first use by either callback and then reused for
                // the life of this client.
                if (api == null) {
                    api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }
                if (!api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url)) {
                    view.loadUrl(url);
                }

                // Returning true means the WebView never handles the navigation itself; when the
                // api object does not claim the URL, it is loaded again in the same view.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (api == null) {
                    api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }
                api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                no_tip.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // A started URL containing result=F or result=T closes the screen; for example, a
                // redirect to a page with ?result=T ends the activity as soon as loading begins.
                if (isCreditSesameClose(url)) {
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Swaps in the tap-to-reload panel; the next onPageStarted hides it again.
                no_tip.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            // The client is registered through WebViewInstrumentation rather than set directly on
            // the view.
            WebViewInstrumentation.setWebViewClient(webView, webViewClient);
        }
    }

    /**
     * 根据返回链接判断页面是否关闭
     * 
     * @param url url
     * @return 是否关闭
     */
    public boolean isCreditSesameClose(String url) {
        // A plain substring test anywhere in the URL, so a parameter such as xresult=T also
        // matches.
        return (url.contains("result=F") || url.contains("result=T"));
    }
}
