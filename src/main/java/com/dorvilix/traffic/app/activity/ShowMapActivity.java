/*
 * Shows a bus line's detail page in a WebView. initView finds the WebView and sets it up. onCreate
 * then attaches a WebViewClient that passes URL loads and page-finish events to the OneAPM agent
 * API. After that it calls loadMap, which builds the page URL from intent extras and the current
 * or saved position and loads it through loadUrl. A progress dialog is shown when a load starts
 * and closed when a page finishes.
 */
package com.dorvilix.traffic.app.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dorvilix.traffic.app.net.NetUtil;
import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.R;

public class ShowMapActivity extends TemplateSingleActivity {
    private WebView webView;

    @Override
    protected int getId() {
        return R.layout.st_fragment_show_map;
    }

    @Override
    protected void clickNavigation() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A client is attached and the map loaded only when webView has already been assigned by
        // initView; otherwise onCreate does nothing more.
        if (getIntent() != null) {
            if (webView != null) {
                WebViewClient client = new WebViewClient() {
                    private OneapmWebViewClientApi api;

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The agent API is created lazily by whichever callback runs first, and
                        // kept for later callbacks. Each call still wraps the view in a fresh
                        // adapter.
                        if (api == null) {
                            api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                        }

                        boolean handled = api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url);
                        // Returning true means the agent took the URL; otherwise the default
                        // WebViewClient decision applies.
                        if (handled) {
                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (api == null) {
                            api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                        }

                        api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
                        // This closes the dialog opened by showProgressDialog in loadUrl.
                        closeProgressDialog();
                    }
                };
                // Since webView is non-null here, the instanceof test holds, and the client is
                // installed through WebViewInstrumentation.setWebViewClient.
                if (!(webView instanceof WebView)) {
                    webView.setWebViewClient(client);
                } else {
                    WebViewInstrumentation.setWebViewClient(webView, client);
                }

                loadMap();
            }
        } else {
            // With no intent, no page is loaded; the progress dialog is only closed.
            closeProgressDialog();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        webView = (WebView) findView(R.id.webView);
        // JavaScript is enabled for the served page, and zooming and the zoom controls are turned
        // off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);

    }


    @Override
    protected void handlerUIMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            showProgressDialog(false);
            webView.loadUrl(url);
            webView.reload();
        }
    }

    private void loadMap() {
        if(getIntent() != null) {
            String lat = App.getInstance().getLatitude();
            String lon = App.getInstance().getLontitude();
            // Only the latitude is checked. When it is empty, both coordinates are read from
            // "pref_smart_traffic", and each defaults to an empty value.
            if (TextUtils.isEmpty(lat)) {
                SharedPreferences pre = getSharedPreferences("pref_smart_traffic", MODE_PRIVATE);
                lat = pre.getString("nlatitude", "");
                lon = pre.getString("nlontitude", "");
            }
            // Values are joined into the URL without encoding, and a missing extra becomes the
            // text "null". For example, lineId 12, direct 1 and statId 5 give
            // "...gd_bus_detail.jsp?lineId=12&direct=1&statId=5&curLon=<lon>&curLat=<lat>".
            loadUrl("http://" + NetUtil.IP + "/st/gd_bus_detail.jsp?lineId=" + getIntent().getStringExtra("lineId") + "&direct=" + getIntent().getStringExtra("direct") + "&statId=" + getIntent().getStringExtra("statId") + "&curLon=" + lon + "&curLat=" + lat);
        }
    }
}
