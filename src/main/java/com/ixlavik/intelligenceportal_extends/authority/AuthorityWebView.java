/*
 * Shows a web authorization page and hands the user's consent back to a calling app. onCreate
 * reads each field's status and value plus a callback scheme from the launching Intent. loadUrl
 * then configures the WebView, and postHttps POSTs the fields to the login URL after parseParam
 * builds them as JSON and they are URL-encoded and encrypted. The WebViewClient watches
 * navigations: a cancel link closes the page, while an authority link passes its encrypted payload
 * to callBack, which opens callBackScheme with the approved values and closes the page.
 */
package com.ixlavik.intelligenceportal_extends.authority;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.handmark.pulltorefresh.samples.R;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorityWebView extends BaseActivity implements View.OnClickListener {
    /**
     * Status code for a required field. callBack sends a field back only when the server's reply
     * holds this exact string, so a numeric 1 in the reply JSON does not match.
     */
    public static final String VALUE_NECESSARY = "1"; // 必选
    public static final String VALUE_OPTIONAL = "2"; // 可选

    /**
     * Substrings matched against navigated URLs. The cancel marker contains this one, so the
     * WebViewClient must test the cancel marker first.
     */
    public static final String BTN_AUTHORITY = "mynj_authority";
    public static final String BTN_AUTHORITY_CANCEL = "mynj_authority_cancel";
    // WebView待加载url
    String url;
    WebView webView;

    private RelativeLayout btn_left;
    private TextView text_title;

    private WebSettings webSettings;

    // 授权
    private String nameStatus, mobileStatus, idNumStatus;
    /**
     * Status and value for each field, copied from Intent extras. Any of them is null when its
     * extra is absent, and parseParam then leaves that "status" or "value" key out, because
     * JSONObject.put with a null value removes the mapping.
     */
    private String nameValue, mobileValue, idNumValue;

    // 授权回调
    private String callBackScheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_to_refresh_header_google_style);

        Intent intentPre = getIntent();
        nameStatus = intentPre.getStringExtra("mynjNameStatus");
        mobileStatus = intentPre.getStringExtra("mynjMobileStatus");
        idNumStatus = intentPre.getStringExtra("mynjIdNumberStatus");

        nameValue = intentPre.getStringExtra("mynjNameValue");
        mobileValue = intentPre.getStringExtra("mynjMobileValue");
        // The value extra for the ID number is keyed "mynjIdNumber", unlike the "...Value" keys
        // used for the other two fields.
        idNumValue = intentPre.getStringExtra("mynjIdNumber");

        callBackScheme = intentPre.getStringExtra("callBackScheme");

        // 获取控件
        btn_left = (RelativeLayout) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.btn_left);
        text_title = (TextView) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.text_title);
        webView = (WebView) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.webView);

        // 设置标题，按钮点击事件
        text_title.setText("网页授权");
        // Only the back button is handled in onClick.
        btn_left.setOnClickListener(this);

        // 获取待加载url
        url = System.getProperty("authority.server", "http://203.0.113.10:10036") + "/authorization/login";

        // 加载待加载url
        loadUrl();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case com.ixlavik.intelligenceportal_gaochun.R.id.btn_left:
                // Finishing here starts no callback Intent, unlike the path through callBack.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 加载待加载url
     */
    private void loadUrl() {

        // These settings are applied before any page loads, because postHttps is queued only at
        // the end of this method.
        webSettings = webView.getSettings();

        // 设置WebView属性，能够执行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);

        // 支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);

        // 设置默认为最大视图
        webSettings.setLoadWithOverviewMode(true);

        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        WebChromeClient wvcc = new WebChromeClient();

        // For a non-null webView this test is false, so the client is registered through
        // WebViewInstrumentation. The WebViewClient below follows the same pattern.
        if (!(webView instanceof WebView)) {

            webView.setWebChromeClient(wvcc);

        } else {

            WebViewInstrumentation.setWebChromeClient(webView, wvcc);
        }

        // 设置WebViewClient，拦截授权结果回调
        WebViewClient wvc = new WebViewClient() {

            // Created lazily by whichever override runs first with a view, then reused by both
            // overrides.
            private OneapmWebViewClientApi oneapmApi;

            /**
             * 是否重载URL
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (oneapmApi == null) {

                    oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }

                // URL routing runs only when the agent API does not claim the URL. When it does
                // claim it, the method still returns true and the WebView does not load the URL.
                if (!oneapmApi.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url)) {
                    /******** 跳转回调 Start ********/
                    if (url.contains(BTN_AUTHORITY_CANCEL)) {
                        finish();
                    } else if (url.contains(BTN_AUTHORITY)) {
                        // split breaks the URL around each "authority=", and index 1 is the text
                        // after the first match, up to any second one. Example:
                        // ".../mynj_authority?authority=ABC" gives "ABC", which callBack decrypts.
                        callBack(url.split("authority=")[1]);
                    } else {
                        // 其余链接由WebView自行加载
                        return false;
                    }
                    /******** 跳转回调 End ********/
                }

                // Returning true tells the WebView not to load the URL itself. This is reached
                // after a cancel, after a callback, or when the agent API has handled the URL.
                return true;
            }

            /**
             * 页面加载完毕
             */
            @Override
            public void onPageFinished(WebView view, String url) {

                if (oneapmApi == null) {

                    oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }

                oneapmApi.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            /*** SSL证书校验失败时取消加载 */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load instead of proceeding, so the page is not
                // shown after a failed TLS check.
                handler.cancel();
            }

        };


        if (!(webView instanceof WebView)) {

            webView.setWebViewClient(wvc);

        } else {

            WebViewInstrumentation.setWebViewClient(webView, wvc);
        }


        // The POST is queued only after both clients are set, so the first navigation is already
        // intercepted.
        postHttps();
    }

    /**
     * post请求加密后的授权参数
     */
    private void postHttps() {

        // post defers postUrl to the view's UI-thread queue, so it runs after the current work
        // finishes.
        webView.post(new Runnable() {

            @Override
            @SuppressLint("JavascriptInterface")
            public void run() {

                try {
                    // The body is the JSON from parseParam, URL-encoded as UTF-8, encrypted with
                    // CryptoUtils, then sent as UTF-8 bytes. postUrl sends it as the raw request
                    // body, not as a name=value form field.
                    webView.postUrl(
                            url,
                            CryptoUtils.encrypt(URLEncoder.encode(parseParam(), "utf-8"), "YOUR_AUTH_KEY")
                                    .getBytes("utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 组装授权入参
     *
     * @return String
     */
    final String parseParam() {

        // Stays null if a JSONException is thrown, so callers get null rather than a partial
        // string.
        String value = null;

        JSONObject mainJson = new JSONObject();
        JSONObject paramJson = new JSONObject();
        JSONObject nameJson = new JSONObject();
        JSONObject mobileJson = new JSONObject();
        JSONObject idNumberJson = new JSONObject();
        try {

            nameJson.put("status", nameStatus);
            nameJson.put("value", nameValue);
            paramJson.put("mynjName", nameJson);

            mobileJson.put("status", mobileStatus);
            mobileJson.put("value", mobileValue);
            paramJson.put("mynjMobile", mobileJson);

            idNumberJson.put("status", idNumStatus);
            idNumberJson.put("value", idNumValue);
            paramJson.put("mynjIdNumber", idNumberJson);
            // Resulting shape:
            // {"authority":{"mynjName":{"status":s,"value":v},"mynjMobile":{...},"mynjIdNumber":{...}}}.
            mainJson.put("authority", paramJson);

            value = JSONObjectInstrumentation.toString(mainJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;

    }

    /**
     * 解析授权结果，回调调用方并关闭页面
     */
    final void callBack(String json) {

        try {


            // The argument is the encrypted text cut from the callback URL. It is decrypted with
            // the same key postHttps used, then parsed as a JSON object.
            JSONObject retJson = JSONObjectInstrumentation.init(CryptoUtils.decrypt(json, "YOUR_AUTH_KEY"));

            String resValue = "";

            // A field is appended only when the reply's status for it is "1", and "&" is added
            // before every field after the first. Example: name and ID number approved but mobile
            // not gives "mynjName=A&mynjIdNumber=B". The values come from the Intent, not from the
            // reply, and are not encoded one by one.
            if (VALUE_NECESSARY.equals(retJson.opt("mynjNameStatus"))) {
                if (!"".equals(resValue)) {
                    resValue += "&mynjName=" + nameValue;

                } else {
                    resValue += "mynjName=" + nameValue;
                }
            }

            if (VALUE_NECESSARY.equals(retJson.opt("mynjMobileStatus"))) {
                if (!"".equals(resValue)) {
                    resValue += "&mynjMobile=" + mobileValue;

                } else {
                    resValue += "mynjMobile=" + mobileValue;
                }
            }

            if (VALUE_NECESSARY.equals(retJson.opt("mynjIdNumberStatus"))) {
                if (!"".equals(resValue)) {
                    resValue += "&mynjIdNumber=" + idNumValue;

                } else {
                    resValue += "mynjIdNumber=" + idNumValue;
                }
            }

            Uri uri = Uri.parse(callBackScheme + "://" + CryptoUtils.encrypt(URLEncoder.encode(resValue, "utf-8"),
                    "YOUR_AUTH_KEY"));

            // 打开组装好数据的uri
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } catch (ActivityNotFoundException e) {


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs whether or not parsing and the launch succeeded: removeALLActivity is called on the
        // application instance, then this page finishes. If no activity handles the scheme, the
        // launch is skipped and the page still closes.
        IpApplication.getInstance().removeALLActivity();
        finish();

    }

}
