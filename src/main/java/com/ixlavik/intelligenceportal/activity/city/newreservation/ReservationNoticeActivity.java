/*
 * Shows the booking notice page in a WebView, with its URL taken from configuration under the key
 * "reservation_notice_url". initView loads the URL from the application-wide configMap when that
 * key is present. A config response (request 308) handled in onPostHandle is indexed by key, and
 * the same URL is loaded from it. If the key is found in neither place, the WebView stays empty.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.city.config.Config;
import com.ixlavik.intelligenceportal.model.city.config.ConfigList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

public class ReservationNoticeActivity extends BaseActivity {

    /**
     * 网络请求管理类
     */
    private HttpRequestManager http;
    /**
     * title
     */
    private TextView textTitle;
    /**
     * 返回按钮
     */
    private RelativeLayout btnBack;
    /**
     * webview
     */
    private WebView webView;
    /**
     * title右侧按钮，暂未使用
     */
    private RelativeLayout btnRefresh;
    /**
     * Found by the same id as btnBack, so both fields refer to one view.
     */
    private RelativeLayout layoutBack;

    /**
     * 处理请求返回的页面业务
     */
    @Override
    protected void onPostHandle(int what, Object result, boolean success, int reCode){
        super.onPostHandle(what, result, success, reCode);
        if (success) {
        switch (what) {
            case 308:
                ConfigList con = (ConfigList) result;

                // Indexes the config entries by key. If a key appears twice, the later entry wins.
                Map<String, Config> tmpMap = new HashMap<String, Config>();
                if (con.getAllConfig() != null && con.getAllConfig().size() > 0) {
                    for (int index = 0, len = con.getAllConfig().size(); index < len; index++) {
                        Config config = con.getAllConfig().get(index);
                        tmpMap.put(config.getKey(), config);
                    }
                    // Nothing is loaded when the response lacks this key, so whatever page was
                    // loaded before stays shown.
                    if (tmpMap.containsKey("reservation_notice_url")) {
                        loadUrl(tmpMap.get("reservation_notice_url").getValue());
                    }
                }
                break;

            default:
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_web);
        initView();
    }


    /**
     * 初始化页面空间，并处理业务
     */
    private void initView() {
        // Responses to requests sent through this manager come back to onPostHandle.
        http = new HttpRequestManager(this, mHandler);
        this.textTitle = (TextView) this.findViewById(R.id.text_title);
        textTitle.setText("预约挂号");
        layoutBack = (RelativeLayout) findViewById(R.id.btn_left);
        this.webView = (WebView) findViewById(R.id.voice_webview);
        btnRefresh = (RelativeLayout) findViewById(R.id.btn_refresh);
        btnBack = (RelativeLayout) findViewById(R.id.btn_left);
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v){
                ReservationNoticeActivity.this.finish();
            }
        });

        btnRefresh.setVisibility(View.GONE);

        // The loaded page may run scripts and use file access.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        WebViewInstrumentation.setWebViewClient(this.webView, new WebViewClient());

        // The URL is read from the application-wide config map. If the key is absent, no page is
        // loaded here.
        if (IpApplication.getInstance().configMap.containsKey("reservation_notice_url")) {
            loadUrl(IpApplication.getInstance().configMap.get("reservation_notice_url").getValue());
        }
    }

    /**
     * 页面所需URL地址，可以配置
     *
     * @param url
     */
    private void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
