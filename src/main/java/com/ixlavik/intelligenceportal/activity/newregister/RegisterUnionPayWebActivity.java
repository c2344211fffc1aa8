/*
 * Runs a bank-card real-name check inside a WebView and moves registration on once the check
 * passes. The page at the chosen URL receives retParam as a POST body. It reports back through the
 * JavaScript bridge named "android". If authStatus is 1, the user goes to
 * RegisterOnLineFourthActivity. Otherwise request 2710 is sent again, and onPostHandle stores the
 * returned user data, takes a fresh retParam and partnerFlowNo, and posts the page again. retParam
 * and dataIntent are shared state that this retry loop rewrites, so the next post and the next
 * screen use the latest values.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.flow.AppLayoutHelper;
import com.ixlavik.intelligenceportal.utils.flow.FlowLineFactory;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUnionPayWebActivity extends BaseActivity implements
        OnClickListener {

    private RelativeLayout btn_left;
    private TextView text_title;
    private RelativeLayout relate;
    WebView webView;
    private WebSettings webSettings;
    /**
     * The extras of this intent are read again on success and are changed by onPostHandle, so it
     * acts as mutable state rather than a one-time read.
     */
    private Intent dataIntent; // 接收页面传过来的信息
    LinearLayout linearSomething, linearNothing;

    private String edit_unionpay_name;// 姓名
    private String edit_unionpay_tel;// 手机号码
    private String edit_unionpay_idnum;// 身份证号码

    String url, retParam;// 接收url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_unionpay_web);

        // A non-null "bank_url" entry in the app config wins; otherwise the host comes from the
        // system property or its built-in default, and the fixed path and query are appended.
        if (IpApplication.configMap.containsKey("bank_url") && IpApplication.configMap.get("bank_url").getValue() != null) {
            url = IpApplication.configMap.get("bank_url").getValue();
        } else {
            url = System.getProperty("unionpay.rna.server", "https://203.0.113.10") + "/xposp/onlineRna/rna!toRna.do?csmId=01&clientType=android";
        }
        dataIntent = getIntent();
        // This is the value posted to the page; onPostHandle replaces it after a successful 2710
        // reply before posting again.
        retParam = dataIntent.getStringExtra("retParam");// 方便异步返回时提取数据

        // These three values are used only to build the 2710 request and to fill UserPrefs when it
        // succeeds.
        edit_unionpay_name = dataIntent.getStringExtra("edit_unionpay_name");
        edit_unionpay_tel = dataIntent.getStringExtra("edit_unionpay_tel");
        edit_unionpay_idnum = dataIntent.getStringExtra("edit_unionpay_idnum");

        // Views must be bound first, because loadUrl uses webView and its error handler toggles
        // the two linear layouts.
        initRes();

        loadUrl();
    }

    private void initRes() {
        text_title = (TextView) findViewById(R.id.text_title);

        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        relate = (RelativeLayout) findViewById(com.galnovik.android.melridex.R.id.relate);
        webView = (WebView) findViewById(R.id.webView);
        linearSomething = (LinearLayout) findViewById(R.id.linearSomething);
        linearNothing = (LinearLayout) findViewById(R.id.linearNothing);
        text_title.setText("银联实名认证");

        // 确保布局辅助类已初始化
        AppLayoutHelper.getInstance();
        relate.addView(FlowLineFactory.createFlowLine(this,
                2, AppLayoutHelper.getFlowLineParam()));
        btn_left.setOnClickListener(this);

    }

    /**
     * Only the back button is registered here, and it simply closes this screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @SuppressLint("JavascriptInterface")
    private void loadUrl() {
        webSettings = webView.getSettings();

        // JavaScript must be on, or the page could not call rnaRespCallBack on the bridge.
        webSettings.setJavaScriptEnabled(true);

        // 启用支持Flash等各种插件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setAllowFileAccess(true);// WebView是否支持加载文件

        webSettings.setLoadWithOverviewMode(true); // 概览模式
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        WebViewInstrumentation.setWebChromeClient(webView,new WebChromeClient());

        WebViewInstrumentation.setWebViewClient(webView,new WebViewClient() {

            // 页面加载开始的时候执行
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            // 页面加载完成时执行
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // 网页加载出错时的操作
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // On a load error the content area is swapped for the empty layout; nothing here
                // retries the load.
                linearSomething.setVisibility(View.GONE);
                linearNothing.setVisibility(View.VISIBLE);
            }
        });

        // The page's script must call the bridge as "android.rnaRespCallBack"; renaming it breaks
        // the callback.
        webView.addJavascriptInterface(new JavascriptInterface(this), "android");

        // Posting only after the clients and the bridge are installed ensures the first load is
        // already handled by them.
        postHttps();
    }

    // 接收异步信息 根据authStatus 判断
    class JavascriptInterface {

        private final Activity context;

        public JavascriptInterface(Activity context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void rnaRespCallBack(String resultCallBack) {
            try {
                // The payload is expected to be a quoted, escaped string. For example,
                // "{\"authStatus\":1}" loses its outer quotes here, and then every backslash is
                // removed, giving {"authStatus":1}.
                String jsonSubstring = resultCallBack.substring(1, resultCallBack.length() - 1);
                String jsonReplace = jsonSubstring.replaceAll("\\\\", "");

                JSONObject jsonObject = JSONObjectInstrumentation.init(jsonReplace);

                // optInt returns 0 when the key is missing, so a reply without a status goes down
                // the retry branch.
                int authStatus = jsonObject.optInt("authStatus");
                final String resultMsg = jsonObject.optString("resultMsg");

                if (authStatus == 1) {
                    // On success the registration extras are forwarded, including a partnerFlowNo
                    // that onPostHandle may have replaced; this activity is not finished.
                    Intent intent = new Intent(RegisterUnionPayWebActivity.this, RegisterOnLineFourthActivity.class);
                    intent.putExtra("register_type", dataIntent.getIntExtra("register_type", 0));
                    intent.putExtra("register_tel", dataIntent.getStringExtra("register_tel"));
                    intent.putExtra("register_bind_type", dataIntent.getStringExtra("register_bind_type"));
                    intent.putExtra("partnerFlowNo", dataIntent.getStringExtra("partnerFlowNo"));
                    RegisterUnionPayWebActivity.this.startActivity(intent);
                } else {
                    // 本方法在WebView的线程执行，加载框和提示须回到主线程
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // 重发 2710
                            sendQueryBankRecord();
                            Toast.makeText(RegisterUnionPayWebActivity.this, resultMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 页面加载成功并向服务器发送请求
    private void postHttps() {
        // Posting through the view queues the load on the view's thread, because this method is
        // also reached from onPostHandle.
        webView.post(new Runnable() { // 使用WebView里面的线程
            public void run() {
                // The body is "retParam=" followed by the value; a null retParam becomes the text
                // "null".
                webView.postUrl(url, EncodingUtils.getBytes("retParam=" + retParam, "BASE64"));// 加载网址
            }
        });
    }

    /**
     * Shows the loading dialog only when it is not already showing; onPostHandle dismisses it when
     * the reply arrives.
     */
    private void sendQueryBankRecord() {
        // 显示加载框
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        // 发送请求,参数为：调用服务id，请求参数
        IpApplication.getInstance().setUserId(edit_unionpay_tel);

        Map<String, String> map = new HashMap<String, String>();
        map.put("bindType", "13");
        map.put("username", edit_unionpay_name);
        map.put("phone", edit_unionpay_tel);
        map.put("idnumber", edit_unionpay_idnum);

        HttpRequestManager httpRequestManager = new HttpRequestManager(this, mHandler, this);
        // The id 2710 is what routes the reply to the matching case in onPostHandle.
        httpRequestManager.sendEncryptedRequest(2710, map);
    }

    @Override
    protected void onPostHandle(int what, Object obj, boolean netResult,
                                int arg2, String errorMessage) {
        super.onPostHandle(what, obj, netResult, arg2, errorMessage);
        // 关闭加载框
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (netResult) {
            switch (what) {
                case 2710:
                    // Only arg2 == 0 is processed; any other value just leaves the dialog
                    // dismissed.
                    if (arg2 == 0) {
                        JSONObject json = (JSONObject) obj;// 返回的信息
                        // These five values are saved before retCode is checked, so they are
                        // stored even when registration is refused with code 1 or 2.
                        UserPrefs.getInstance(RegisterUnionPayWebActivity.this)
                                .setUserName(edit_unionpay_name);
                        UserPrefs.getInstance(RegisterUnionPayWebActivity.this)
                                .setBindingAccount(json.optString("bindingAccount"));
                        UserPrefs.getInstance(RegisterUnionPayWebActivity.this)
                                .setBindingPassword(json.optString("bindingPassword"));
                        UserPrefs.getInstance(RegisterUnionPayWebActivity.this)
                                .setIdNumber(edit_unionpay_idnum);
                        UserPrefs.getInstance(RegisterUnionPayWebActivity.this)
                                .setCitizenCard(json.optString("citizenCard"));
                        String retCode = json.optString("retCode"); // 错误返回码
                        // Codes 1 and 2 only show a message and keep the screen open; any other
                        // value, including empty, restarts the web check.
                        if ("1".equals(retCode)) {
                            Toast.makeText(RegisterUnionPayWebActivity.this,
                                    "账号已经被注册", Toast.LENGTH_LONG).show();
                        } else if ("2".equals(retCode)) {
                            Toast.makeText(RegisterUnionPayWebActivity.this,
                                    "同一身份证一天只能最多注册3次", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            retParam = json.optString("retParam");
                            // 重发后的流水号交给下一步
                            dataIntent.putExtra("partnerFlowNo", json.optString("partnerFlowNo"));
                            postHttps();
                        }

                    }
                    break;

                default:
                    break;
            }
        } else {
            switch (what) {
                case 2710:
                    // A failed 2710 request closes the screen; the error text below is still
                    // shown.
                    finish();
                    break;

                default:
                    break;
            }

            if (errorMessage != null && !"".equals(errorMessage)) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

}
