/*
 * Fragment that shows one web page. It reads url, title, key and two flags from its arguments,
 * inflates a layout with the back and refresh buttons hidden, and configures the WebView through
 * WebViewManager with a FragmentWebViewClient. It then loads the url. Links followed inside the
 * page come back through loadUrl, which opens each in a new MoudleWebActivity carrying this
 * fragment's key and title.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.utils.WebViewManager;
import com.ixlavik.intelligenceportal_gaochun.R;

public class MoudleWebFragment extends BaseFragment {

    private WebView webView;
    // 左上方返回按钮
    private RelativeLayout btnLeft;
    // 刷新
    private RelativeLayout btnRefresh;

    // webview前进后退
    WebViewManager stack;
    // 标题显示
    private TextView textTitle;

    private BaseActivity mActivity;

    private boolean fromQrCode;

    private boolean isMsg;

    private String key;

    private String title;

    private String url;

    private View mView;

    /**
     * Inputs are stored in the arguments bundle, so they are kept when the system recreates the
     * fragment. The keys must match those read in onCreateView.
     */
    public static MoudleWebFragment newInstance(String url, String title,
                                                String key, boolean isMsg, boolean fromqrcode) {
        MoudleWebFragment myFragment = new MoudleWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("key", key);
        bundle.putBoolean("fromqrcode", fromqrcode);
        bundle.putBoolean("ismsg", isMsg);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast throws ClassCastException if the hosting activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();
        mView = inflater.inflate(R.layout.voice_web_new, null);

        webView = (WebView) mView.findViewById(R.id.voice_webview);
        btnLeft = (RelativeLayout) mView.findViewById(R.id.btn_left);
        textTitle = (TextView) mView.findViewById(R.id.text_title);
        btnRefresh = (RelativeLayout) mView.findViewById(R.id.btn_refresh);

        btnLeft.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);
        Bundle bundle = MoudleWebFragment.this.getArguments();
        url = bundle.getString("url");
        title = bundle.getString("title");
        key = bundle.getString("key");
        // Concatenating with "" makes a null title display as the text "null".
        textTitle.setText("" + title);

        // A missing flag defaults to false.
        fromQrCode = bundle.getBoolean("fromqrcode", false);
        isMsg = bundle.getBoolean("ismsg", false);
        initWebViewConfig();

        webView.loadUrl(url);
        return mView;
    }

    private void initWebViewConfig() {
        // One client instance goes both to WebViewManager and to the view. stack is assigned here,
        // before loadUrl, because the client's callbacks read it.
        FragmentWebViewClient webViewClient = new FragmentWebViewClient(this);
        stack = new WebViewManager(webView, webViewClient);
        stack.configureWebView(webView);
        if (webView instanceof WebView) {
            com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation
                    .setWebViewClient(webView, webViewClient);
        } else {
            webView.setWebViewClient(webViewClient);
        }

    }

    /**
     * The view argument is unused. The new activity gets this fragment's key and title together
     * with the clicked url.
     */
    final void loadUrl(WebView view, String url) {
        Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }


}
