/*
 * Shows a mobile phone bill page in a web view. The bill address comes from the app-wide config
 * map, from a 308 config result, or from BILL_URL, and loadUrl rewrites its query string into an
 * encrypted hex form before loading. Link clicks go through the anonymous WebViewClient, which
 * either reloads the current view or asks the WebViewManager for another view when the path
 * changes. The webView field is reassigned to whatever view the manager hands back, so later
 * reloads and loads act on that view. Back presses and the left button walk back through the
 * manager's history and close the activity once it is empty.
 */
package com.ixlavik.intelligenceportal.activity.my.mobile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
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
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.utils.CipherUtil;
import com.ixlavik.intelligenceportal.utils.WebViewManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

public class MobileBillActivity extends BaseActivity implements
        View.OnClickListener {
    private HttpRequestManager http;
    private RelativeLayout btnLeft;
    private TextView textTitle;
    /**
     * Key bytes passed to CipherUtil.encrypt when loadUrl encrypts the query string.
     */
    private static final String KEY = "CIPHER_KEY_PLACEHOLDER";
    /**
     * Any link whose URL contains this text closes the activity in checkUrl.
     */
    private String EXIT_URL = "exitUnicomBill";
    /** 话费帐单页面：系统属性 unicom.bill.url，默认为原地址 */
    private static final String BILL_URL = System.getProperty("unicom.bill.url",
            "http://www.bill-portal.example:8080/unicombill/index.action?sn=#&mobile=##");
    /**
     * The currently shown web view; the manager replaces it on navigation and on back, so it is
     * not always the view found in onCreate.
     */
    WebView webView;
    RelativeLayout no_tip;
    WebViewManager stack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_bill);

        http = new HttpRequestManager(this, mHandler);

        webView = (WebView) findViewById(R.id.webview);
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(R.id.text_title);
        no_tip = (RelativeLayout) findViewById(R.id.no_tip);
        textTitle.setText("手机帐单");

        btnLeft.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        //设置Web视图  
        webView.getSettings().setDomStorageEnabled(true);
        // One client instance is shared by every web view the manager handles, so the lazily built
        // instrumentation api is shared as well.
        WebViewClient webViewClient = new WebViewClient() {
        	private OneapmWebViewClientApi api;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	if (api == null) {
    				api = OneapmWebViewClientApiImpl
    						.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
    			}
    			// The instrumentation api may handle the URL itself; only when it returns false
    			// does the activity route the link.
    			boolean ret = api.shouldOverrideUrlLoading(
    					WebViewAdapterFactory.newWebViewAdapter(view), url);
    			if (!ret) {
    				// Paths are compared without their query strings, so a.action?x=1 and
    				// a.action?x=2 count as the same page and are reloaded in place, while a
    				// different path goes to the manager's navigateTo; for the exit URL checkUrl
    				// calls finish and returns true, so that URL is also passed to loadUrl.
    				if (!checkUrl(view.getUrl(), url)) {
    					webView = stack.navigateTo(url);
                    } else {
                        //如果没变
                        webView.loadUrl(url);
                    }
                }
            	
                // Returns true in every case, so the WebView never loads the link on its own and
                // every load goes through the branches above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            	if (api == null) {
    				api = OneapmWebViewClientApiImpl
    						.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
    			}
    			api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
            	stack.showCurrentWebView();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hides the error tip at each page start, so a retry started from the tip clears
                // it again.
                no_tip.setVisibility(View.INVISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error tip stays visible until the next page starts; tapping it reloads the
                // current view.
                no_tip.setVisibility(View.VISIBLE);
                stack.showWebView();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        no_tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the field at click time, so it reloads whichever view the manager last
                // made current.
                webView.reload();
            }
        });

        // The manager must exist before the client is attached, because the client's callbacks
        // call into stack.
        stack = new WebViewManager(webView, webViewClient);
        stack.limitHistory();
        if(webView instanceof WebView) {
        	WebViewInstrumentation.setWebViewClient(webView, webViewClient);
        } else {
        	webView.setWebViewClient(webViewClient);
        }
        // Runs after the client is attached, so the first page load is already routed through it.
        init();
        ShareManager.getInstance().initShareButton(MobileBillActivity.this, "unicombill");
    }
    /**
     * Returns true when both URLs share the part before the first '?', or when url contains
     * EXIT_URL, in which case it also calls finish().
     */
    final boolean checkUrl(String oldUrl, String url){
        if (url.contains(EXIT_URL)){
            finish();
            return true;
        }
        if (oldUrl.contains("?")){
            oldUrl = oldUrl.substring(0,oldUrl.indexOf("?") );
        }
        if(url.contains("?")){
            url = url.substring(0,url.indexOf("?") );
        }
        return oldUrl.equals(url);
    }
    /**
     * A unicom_detail_url entry in the app-wide config map takes precedence over BILL_URL.
     */
    private void init() {
        if (IpApplication.getInstance().configMap
                .containsKey("unicom_detail_url")) {
            loadUrl(IpApplication.getInstance().configMap
                    .get("unicom_detail_url").getValue());
        } else {
            loadUrl(BILL_URL);
        }
    }

    /**
     * Splits url at its first '?', encrypts the query part and loads the base, then '?', then the
     * cipher text as upper-case hex.
     */
    private void loadUrl(String url){
        try{
            // "##" is replaced before "#", otherwise the single-marker replace would consume it.
            // In "?sn=#&mobile=##" sn becomes the user id and mobile the phone number.
            url = url.replace("##", IpApplication.getInstance().getTelPhone())
                    .replace("#", IpApplication.getInstance().getUserId_2());
            // Cookies from any earlier session are dropped before the new bill page loads.
            CookieManager.getInstance().removeAllCookie();
            // If the URL has no '?', indexOf gives -1 and substring throws; the catch then shows
            // the fallback text instead of a page.
            String newUrl = url.substring(0, url.indexOf("?"));
            String params = url.substring(url.indexOf("?")+1);
            byte[] byteKey = KEY.getBytes();
            byte[] byteParam = params.getBytes();
            byte[] byteEncry = CipherUtil.encrypt(byteKey, byteParam);
            StringBuilder encryStr = new StringBuilder();
            for (int i = 0; i < byteEncry.length; i++) {
                // Java formats a byte with %x as unsigned, so -5 gives "fb", which becomes "FB",
                // and 10 gives "a", which is padded to "0A"; each byte therefore takes exactly two
                // characters.
                String s = String.format("%x",byteEncry[i]).toUpperCase();
                if (s.length() == 1) {
                    s = "0"+s;
                }
                encryStr.append(s);
            }
            String realUrl = encryStr.toString();
            realUrl = newUrl+"?"+realUrl;
            webView.loadUrl(realUrl);
        }catch(Exception e)
        {
            // Any failure in substitution, splitting or encryption ends here with a short text
            // page in the current view.
            webView.loadData("暂时无法获得数据", "text/html; charset=UTF-8",
                    null);
        }
    }
    /**
     * Uses the manager's history rather than WebView.goBack; while history remains, the field is
     * pointed at the view the manager reports as active.
     */
    public void back(){
        if (stack.hasHistory()){  
            webView = stack.getActiveWebView();
        }
        else {
            finish();
        }
    }
    @Override
    public void onBackPressed() {
    	back();
    }
    @Override
    protected void onPostHandle(int handleId, Object obj, boolean isSuccess,
            int requestCode) {
        super.onPostHandle(handleId, obj, isSuccess, requestCode);
        if (isSuccess) {
            switch (handleId) {
                // Config entries are keyed by Config.getKey, so with duplicate keys the later
                // entry wins; unicom_detail_url is loaded if present, otherwise BILL_URL.
                case 308:
                    ConfigList configList = (ConfigList) obj;
                    Map<String, Config> map = new HashMap<String, Config>();

                    // A null or empty config list loads nothing here.
                    if (configList.getAllConfig() != null
                            && configList.getAllConfig().size() > 0) {
                        int len = configList.getAllConfig().size();
                        for (int i = 0; i < len; i++) {
                            Config config = configList.getAllConfig()
                                    .get(i);
                            map.put(config.getKey(), config);
                        }
                        if (map.containsKey("unicom_detail_url")){
                            loadUrl(map.get("unicom_detail_url").getValue());
                        }else {
                            loadUrl(BILL_URL);
                        }
                    }

                    break;
                default:
                    break;
            }
        } else {
            switch (handleId) {
                case 308:
                	// A failed 308 request falls back to BILL_URL.
                	loadUrl(BILL_URL);
                	break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
            	back();
                break;
            default:
                break;
        }
    }
}
