/*
 * Shows a bus line map page in a WebView and loads it again about every ten seconds while the
 * fragment is resumed. onActivityCreated installs a page client and starts the first load through
 * loadMap. Each finished page closes the progress dialog and calls reload, which queues a message
 * on ReloadHandler, and that handler calls loadMap again. onResume queues a load and onPause
 * removes any pending one. mHandler, created in onCreate, must exist before reload or onPause run.
 */
package com.dorvilix.traffic.app.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dorvilix.traffic.app.net.NetUtil;
import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.R;

import java.lang.ref.WeakReference;

/**
 * description：地图展示
 */
public class FragmentShowMap extends FragmentBase {
    private WebView webView;
    private ReloadHandler mHandler;
    /**
     * This what-code marks reload messages. reload and onPause remove pending messages by this
     * code, so at most one queued reload exists at a time.
     */
    private static final int MSG_RELOAD = 0x01000001;

    public static FragmentShowMap newInstance(Bundle bundle) {
        FragmentShowMap fragment = new FragmentShowMap();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new ReloadHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getFragmentId() {
        return R.layout.st_fragment_show_map;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        // JavaScript is enabled so the loaded page can run its scripts.
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // 不支持缩放
        settings.setSupportZoom(false);
        // 不显示缩放工具
        settings.setBuiltInZoomControls(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            if (webView != null) {
                WebView webView = this.webView;
                // The client forwards page events to an OneapmWebViewClientApi created on first
                // use from the callback's view, then adds this fragment's own handling.
                WebViewClient o = new WebViewClient() {

                    private OneapmWebViewClientApi api;

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String url) {
                        if (api == null) {
                            api = OneapmWebViewClientApiImpl
                                    .newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                        }
                        // A URL counts as handled if either the monitoring API or the default
                        // WebViewClient claims it. Otherwise the WebView loads it itself.
                        return api.shouldOverrideUrlLoading(
                                WebViewAdapterFactory.newWebViewAdapter(view), url)
                                || super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (api == null) {
                            api = OneapmWebViewClientApiImpl
                                    .newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                        }
                        api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view),
                                url);
                        // Queuing from here chains the loads: each finished page queues one more
                        // load ten seconds later, so the map keeps refreshing until onPause
                        // removes the message.
                        reload();
                        closeProgressDialog();
                    }
                };
                // webView is non-null at this point, so the client is set through
                // WebViewInstrumentation.setWebViewClient.
                if (!(webView instanceof WebView))
                    webView.setWebViewClient(o);
                else
                    WebViewInstrumentation.setWebViewClient(webView, o);

                loadMap();
            }
        } else {
            // Without arguments no page loads, so no onPageFinished will close the dialog. It is
            // closed here instead.
            closeProgressDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming queues a load ten seconds out rather than loading at once. The first page comes
        // from onActivityCreated.
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(MSG_RELOAD);
    }

    public void loadUrl(String url) {
        if (webView != null) {
            Log.d(FragmentShowMap.class.getName(), url);
            // The dialog opened here is closed in onPageFinished.
            showProgressDialog(false);
            webView.loadUrl(url);
            webView.reload();
        }
    }

    private void loadMap() {
        if (getArguments() != null) {
            String latitude = App.getInstance().getLatitude();
            String lontitude = App.getInstance().getLontitude();
            // Latitude alone decides whether both coordinates come from the preferences, with ""
            // as the default.
            if (TextUtils.isEmpty(latitude)) {
                SharedPreferences pref = mContext.getSharedPreferences("pref_smart_traffic", Context.MODE_PRIVATE);
                latitude = pref.getString("nlatitude", "");
                lontitude = pref.getString("nlontitude", "");
            }
            // Arguments are read with get and concatenated, so a missing lineId or direct key
            // appears in the URL as the text null.
            loadUrl("http://" + NetUtil.IP + "/st/gd_bus_detail.jsp?lineId=" + getArguments().get("lineId") + "&direct=" + getArguments().get("direct") + "&curLon=" + lontitude + "&curLat=" + latitude);
        }
    }

    /**
     * Any queued reload is dropped before a new one is queued, so repeated calls restart the
     * ten-second wait instead of stacking loads. For example, calls at 0 s and 4 s give one load
     * at 14 s.
     */
    final void reload() {
        mHandler.removeMessages(MSG_RELOAD);
        mHandler.sendEmptyMessageDelayed(MSG_RELOAD, 10000);
    }

    /**
     * The handler holds only a weak reference, so a queued message does not keep the fragment
     * alive.
     */
    private static class ReloadHandler extends Handler {
        private final WeakReference<FragmentShowMap> mFragment;

        private ReloadHandler(final FragmentShowMap fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            // Other codes are ignored, and a reload whose fragment has already been collected is
            // dropped.
            if (msg.what == MSG_RELOAD && mFragment.get() != null) {
                mFragment.get().loadMap();
            }
        }
    }
}
