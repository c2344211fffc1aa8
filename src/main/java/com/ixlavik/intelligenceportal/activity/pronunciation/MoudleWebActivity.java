/*
 * Hosts module web pages in a WebView and bridges them to native features. Each link the page
 * follows goes through a chain of checks in loadUrl that may dial, scan a QR code, open another
 * app, pay, ask for consent, edit contacts or pick a photo; otherwise it is loaded into a stack of
 * WebViews held by WebViewManager. Query parameters of the current URL, split by parasParams into
 * paramList, set the title, the share button and the overflow menu. Server replies come back
 * through onPostHandle by request id. Results reach the page as javascript: URLs that call page
 * functions such as paycallback, authorycallback and uploadImgCallBack.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.Intents;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.galtaria.app.PaymentTask;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.wechat.open.sdk.api.WxApi;
import com.wechat.open.sdk.api.WxApiFactory;
import com.wechat.open.sdk.pay.WxPayRequest;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.MainActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.tool.onekeyshare.OnekeyShare;
import com.ixlavik.intelligenceportal.pay.AlipayPayTask;
import com.ixlavik.intelligenceportal.cropimg.ExifRotationUtil;
import com.ixlavik.intelligenceportal.cropimg.PickPhotoPopup;
import com.ixlavik.intelligenceportal.upload.UploadImageTask;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.step.StepManager;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;
import com.ixlavik.intelligenceportal.utils.DesEncryptor;
import com.ixlavik.intelligenceportal.utils.InnerScrollView;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.WebViewManager;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;
import com.ixlavik.intelligenceportal_extends.LeaderLoginPreActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.ixlavik.zxing.client.android.CaptureActivity;

import codec.base64.Base64Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理webview页面
 */
public class MoudleWebActivity extends BaseActivity {
    /**
     * Request code for the scanner started in checkTypeInfo; onActivityResult matches it. The same
     * method also handles the literal codes 1, 6, 7 and 1000.
     */
    private static final int QRCODE_SCAN = 0;
    private static final int ORDER_SUCCESS = 0;
    private static final int ORDER_FAIL = 1;
    /**
     * Payment type names. They are matched against the paymentType in the pay reply and against
     * currentRequestPayType in payError, and passed as the first argument of the page's
     * paycallback.
     */
    public static final String ALIPAY              = "alipay";
    public static final String ALIPAY_PACKAGE      = "com.eg.android.AlipayGphone";
    /**
     * Lowercase hex MD5 that isAliPayInstalled compares with getMessageDigest of each installed
     * signature of ALIPAY_PACKAGE.
     */
    public static final String ALIPAY_SIGNATURE    = "406d5150e64381124a7e8569f9784ed0";
    public static final String WXPAY               = "wxpay";
    public static final String BESTPAY             = "bestpay";
    public static final String KEY_AUTHORYTEST     = "MIGfMA0GCSsIKYx5DQBPLHLOI9FGPLBYqBKAjJKeqJ2a68FJ732phaRBXDUWfTee6bwfidEFo4kyjnIzEE6yI3YWCAcMucqBRsrGqdIfp8+gYNwlSCxsKVyp6UjVrRarHSBAEhqKmiqSlwN1bgDLDWdSpbL5cvNr4R4S6wwnTmTglDMPHKso+fVXk7dAR6eIIA2igFAtUQDt3SQ3cEGUZJPF";

    /**
     * Error codes that payError puts into the JSON for the page. The handlers below pass the
     * literals "00000" and "00001", which equal the first two codes.
     */
    public static final String     PAYERROR_SIGNCHECKERROR      = "00000";           // 签名验证错误
    public static final String     PAYERROR_NETWORKERROR        = "00001";           // 网络连接错误
    public static final String     PAYERROR_CLIENTNOTINSTALLED  = "00002";           // 客户端未安装
    public static final String     PAYERROR_USERCANCELED        = "00003";           // 用户取消支付

    /**
     * Rebuilt by parseMenuInfo on every parseUrl. Item k comes from the menu_titleN/menu_urlN pair
     * N = k + 1, so its order matches the numbering in the URL.
     */
    List<WebMenuItem>  menuList       = new ArrayList<WebMenuItem>();
    /**
     * The WebView currently on screen. loadUrl and back reassign it when the stack pushes or pops
     * a page, so code must read this field each time instead of keeping its own reference.
     */
    WebView    webView;
    private RelativeLayout      butBack;
    private RelativeLayout      butOperate;
    TextView           textTitle;
    private ImageButton textWebClose;
    /**
     * The start URL after onCreate has added its query values. The retry click on no_tip reloads
     * this value, not the page that failed.
     */
    private String     url;
    String     title;
    /**
     * True when the intent extra "fromqrcode" is set; such URLs are loaded as they are, without
     * the gps, timestamp, token and steps values.
     */
    private boolean    fromQrCode;
    private HttpRequestManager http;
    private LinearLayout        layoutWebClose;
    private ImageButton imageOperate;
    /**
     * Loading overlay, shown from onCreate until onPageFinished or onReceivedError hides it.
     */
    RelativeLayout waitLay;
    /**
     * Error overlay with a retry click, shown by onReceivedError and hidden again when a page
     * finishes.
     */
    RelativeLayout no_tip;
    /**
     * Holds the pushed WebViews. navigateTo adds one and makes it current,
     * hasHistory/getActiveWebView let back return to an earlier one, and onDestroy calls
     * removeTopWebView.
     */
    WebViewManager stack;

    // 参数
    private List<WebParam> paramList = new ArrayList<WebParam>();

    // 首次定位标志
    private boolean            isFirstLoc        = true;
    // 定位服务类
    private LocationClient mLocationClient;

    /**
     * Filled from the conferencId and scType parameters when a type=localcamera link starts the
     * scanner; an empty string when the parameter is absent.
     */
    private String qrCodeSceneId = "";
    private String scType = "";

    /** 是否首次定位 */
    private boolean isFirstLocate = true;
    /**
     * Set from the intent extra "ismsg". When back has no history left, it chooses msgBack instead
     * of a plain finish.
     */
    private boolean isMsg;

    /**
     * Module key from the intent extra "key". It is used to look up the module for the timestamp
     * key, sent as appId, moudlekey and shareKey, and passed to RecordManager. It stays null if
     * the extra is missing.
     */
    String key="";
    /**
     * Reads the extras, sets up the WebView, adds query values to the start URL, loads it, wires
     * the title bar, then starts location updates and registers the WeChat pay handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_web_new);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        key = getIntent().getStringExtra("key");
        fromQrCode = getIntent().getBooleanExtra("fromqrcode", false);
        http = new HttpRequestManager(this, mHandler);
        isMsg = getIntent().getBooleanExtra("ismsg", false);
        // Falls back to a fixed title, which updateTitle shows whenever the URL has no
        // moduletitle.
        if (title == null || title.equals("")) {
            title = "智能语音";
        }

        webView = (WebView) findViewById(R.id.voice_webview);
        // Must run before the first loadUrl so the WebViewClient and the "znmh" JavaScript
        // interface are attached when the first page starts.
        initWebViewConfig();

        if (!fromQrCode) {
            url = checkGpsStatusInfo(url);
            url = addTimeStemp(url);
            url = addToken(url);
            url = addSteps(url);
        }
        System.out.println("--moduleurl--"+url);
        webView.loadUrl(url);
        // Starting the 800 ms window here makes checkUrl treat a link clicked right after start-up
        // as belonging to the current WebView.
        lastTime = System.currentTimeMillis();

        butOperate = (RelativeLayout) findViewById(R.id.btn_refresh);
        imageOperate = (ImageButton) findViewById(R.id.image_fresh);
        // Hidden until parseUrl finds share or menu parameters in a loaded URL.
        imageOperate.setVisibility(View.INVISIBLE);
        butBack = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setTextColor(getResources().getColor(R.color.color_new_module));

        no_tip = (RelativeLayout) findViewById(R.id.no_tip);
        waitLay = (RelativeLayout) findViewById(R.id.wait_lay);
        textWebClose = (ImageButton) findViewById(R.id.text_webclose);
        layoutWebClose = (LinearLayout) findViewById(R.id.layout_webclose);
        // The close button stays hidden until the first call to back makes it visible.
        layoutWebClose.setVisibility(View.INVISIBLE);

        textWebClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MoudleWebActivity.this.finish();

            }
        });

        waitLay.setVisibility(View.VISIBLE);
        no_tip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                waitLay.setVisibility(View.VISIBLE);
                no_tip.setVisibility(View.GONE);
                webView.loadUrl(url);
            }
        });
        // Re-reads the current URL first so hasShare and menuList match the page on screen. With
        // no menu items it only shares, and only if share parameters exist. With exactly one item
        // and no share it opens that item at once. Otherwise it shows the drop-down list.
        butOperate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                parseUrl(webView.getUrl());
                // A list that is already showing blocks a second one.
                if (popup == null || !popup.isShowing()) {
                    if (menuList == null || menuList.size() == 0) {
                        if (hasShare) {
                            showShare();
                        }
                    } else {
                        if (menuList.size() == 1 && !hasShare) {
                            showMenu(menuList.get(0));
                        } else {
                            showMenu(butOperate);
                        }
                    }
                }
            }
        });
        butBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                back();
            }

        });

        // Sets the title from the start URL's moduletitle before the page loads.
        updateTitle(url);
        startLocation();
        //注册微信支付handler
        IpApplication.getInstance().setWxPayHandler(mWXPayHandler);
        // Records entry into the module; back and msgBack record the matching exit with false.
        RecordManager.getInstance(this).addModuleInOrOut(true, key, "", ""); 
    }

    /**
     * Starts periodic fixes in high-accuracy mode with gcj02 coordinates, one every 5000 ms, with
     * address and device direction. MyLocationListener receives them, and onDestroy stops the
     * client.
     */
    private void startLocation() {
        mLocationClient = new LocationClient(this); // 定位SDK
                                                    // 的核心类
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("gcj02");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        MyLocationListener myListener = new MyLocationListener();
        mLocationClient.setLocOption(option);
        // 注册监听函数
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }

    /**
     * Name/value pair from a URL query. Values are kept as they appear in the URL, not decoded.
     * Both getters append "", so a null field comes back as the string "null", not null.
     */
    public static class WebParam {
        private String name;
        private String value;

        public String getName() {
            return name + "";
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value + "";
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Overflow menu entry built by parseMenuInfo from a menu_titleN/menu_urlN pair. Like WebParam,
     * its getters turn null into "null".
     */
    class WebMenuItem {
        private String title;
        private String url;

        public String getTitle() {
            return title + "";
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url + "";
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Turns on JavaScript and multiple windows and builds the WebViewClient. It then hands the
     * view and client to WebViewManager, which applies the same setup to each WebView it creates.
     */
    private void initWebViewConfig() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        WebViewClient webClient = new WebViewClient() {

            // Returns true in every case, so the WebView never follows a link by itself. Upload
            // links are caught first; everything else goes through the loadUrl chain, which
            // decides where the link goes.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (checkUploadImg(url)) {
                    return true;
                }
                loadUrl(view, url);
                return true;
            }

            // Hides both overlays, then runs the shorter hash-link chain on the finished URL.
            // Above API 16 the hash part of a single-page app can carry a command such as
            // type=close.
            @Override
            public void onPageFinished(WebView view, String url) {
                no_tip.setVisibility(View.GONE);
                waitLay.setVisibility(View.GONE);
                if (!url.isEmpty() && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    loadUrlHash(view, url);
                }
            }

            // Shows the retry overlay; its click reloads the start URL.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                no_tip.setVisibility(View.VISIBLE);
                waitLay.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
                handler.cancel(); // 证书校验失败时不继续加载
            }

        };

        // The "znmh" interface lets page script call znmh.share(...). The listener re-parses each
        // URL the manager adds, so the title-bar button follows the new page.
        stack = new WebViewManager(webView, webClient);
        stack.addInterface(new ShareInterface(), "znmh");
        stack.configureWebView(webView);
        stack.setListener(new WebViewManager.OnAddCurrentListener() {

            @Override
            public void onAddCurrent(String oldUrl, String addUrl) {
                parseUrl(addUrl);
            }
        });

        // For a non-null view this sets the client through the instrumentation wrapper.
        if(this.webView instanceof WebView){
            WebViewInstrumentation.setWebViewClient(this.webView, webClient);
        }else{
            webView.setWebViewClient(webClient);
        }
        webView.requestFocus();
    }

    /**
     * Exposed to page script as the "znmh" object.
     */
    class ShareInterface {
        @JavascriptInterface
        public void share(String imgUrl, String imgLocalPath, String title, String content, String url) {
            if (imgUrl != null && !imgUrl.trim().equals("")) {
                showShareDialog(MoudleWebActivity.this, title, content, url, imgUrl.trim(), null, null);
            } else if (imgLocalPath != null && !imgLocalPath.trim().equals("")) {
                showShareDialog(MoudleWebActivity.this, title, content, url, null, imgLocalPath.trim(), null);
            } else {
                Bitmap imgBitmap = BitmapFactoryInstrumentation.decodeResource(MoudleWebActivity.this.getResources(), R.drawable.icon_share);
                showShareDialog(MoudleWebActivity.this, title, content, url, null, null, imgBitmap);
            }
        }
    }

    /**
     * Replaces the placeholder gpson=-1 with gpson=1 when the GPS or the network provider is
     * enabled, else with gpson=0. URLs without the placeholder come back unchanged.
     */
    private String checkGpsStatusInfo(String moduleUrl) {
        String url = moduleUrl;

        if (url.contains("gpson=-1")) {
            LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsProviderEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkProviderEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGpsProviderEnabled || isNetworkProviderEnabled) {
                url = url.replace("gpson=-1", "gpson=1");
            } else {
                url = url.replace("gpson=-1", "gpson=0");
            }
        }
        return url;
    }

    // 返回true表示链接已被拦截处理，false表示已在webview中加载
    final boolean loadUrl(WebView view, String url) {
        // Checks run in order and the first one that claims the URL wins; the do/while(false) lets
        // each break skip the rest. The result is false only when the URL was actually loaded into
        // a WebView.
        boolean handled = true;
        do {
            if (checkIntent(url)) {
                break;
            }

            // Besides handling type=localcamera/close/exit, this call re-parses the URL into
            // paramList. checkNavicationInstalled reads paramList next, so it must stay before
            // that check.
            if (checkTypeInfo(url)) {
                break;
            }
            // Claims the link whenever the URL just parsed has navigatorList=true, whatever its
            // scheme.
            if (checkNavicationInstalled()) {
                break;
            }
            if (checkZnmh(url)) {
                break;
            }
            if (checkAlipays(url)) {
                break;
            }
            if (checkOtherUrlSchemas(url)) {
                break;
            }
            // checkUrl true means reuse the current WebView: a click within 800 ms of the last
            // check, or target=self. Otherwise the stack pushes a new WebView, which becomes the
            // one on screen.
            if (!checkUrl(view.getUrl(), url)) {
                webView = stack.navigateTo(url);
            } else {
                webView.loadUrl(url);
            }
            updateTitle(url);

            handled = false;
        } while (false);
        return handled;
    }

    /**
     * 查询地图是否安装
     */
    private boolean checkNavicationInstalled() {
        // Runs only when the last parsed URL has navigatorList=true. It scans installed packages
        // for two map apps, stops once both are found, and sends the result to the page. Example:
        // navigatorList('true','false') when only the first is installed. The true result makes
        // loadUrl treat the link as handled.
        boolean result = false;
        WebParam param = getParam("navigatorList");
        if (param != null) {
            boolean baidu = false;
            boolean gaode = false;
            if ("true".equals(param.getValue())) {
                PackageManager packageManager = getPackageManager();
                List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
                if (packageInfo != null) {
                    for (int i = 0; i < packageInfo.size(); i++) {
                        PackageInfo pInfo = packageInfo.get(i);
                        String packageName = pInfo.packageName;
                        if ("com.baidu.BaiduMap".equals(packageName)) {
                            baidu = true;
                        }
                        if ("com.autonavi.minimap".equals(packageName)) {
                            gaode = true;
                        }

                        if (baidu && gaode) {
                            break;
                        }
                    }
                }

                System.out.println("----------javascript:navigatorList('" + baidu + "','" + gaode + "')");
                webView.loadUrl("javascript:navigatorList('" + baidu + "','" + gaode + "')");
                result = true;
            }

        }
        return result;

    }

    /**
     * 处理其他自定义的标签
     */
    private boolean checkOtherUrlSchemas(String url) {
        // Hands any non-http(s) URL to the system as an implicit intent. A failure such as no
        // matching app is swallowed, and the link still counts as handled, so it is never loaded
        // in the WebView.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * 页面加载完成后处理hash部分的链接，返回true表示已被拦截处理
     */
    final boolean loadUrlHash(WebView view, String url) {
        boolean handled = true;
        do {
            if (url.contains("#") && url.contains("?")) {
                String pageUrl;
                if (url.indexOf("#") < url.length() - 1) {
                    pageUrl = url.substring(url.indexOf("#") + 1, url.length());
                } else {
                    pageUrl = url;
                }
                System.out.println("---updateHash----" + pageUrl);
                if (checkIntent(pageUrl)) {
                    break;
                }

                if (checkTypeInfo(pageUrl)) {
                    break;
                }

                if (checkZnmh(pageUrl)) {
                    break;
                }
                if (checkAlipays(pageUrl)) {
                    break;
                }
                updateTitle(pageUrl);

                handled = false;
            } else {
                handled = false;
            }
        } while (false);
        return handled;
    }

    /**
     * 检查支付宝url地址
     */
    private boolean checkAlipays(String url) {
        boolean result = false;
        do {
            if (url.startsWith("alipays://")) {
                if (isAliPayInstalled()) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.setPackage(ALIPAY_PACKAGE);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "未安装支付宝", Toast.LENGTH_SHORT).show();
                }
                result = true;
                break;
            }

        } while (false);
        return result;
    }

    /**
     * True when any signature of ALIPAY_PACKAGE hashes to ALIPAY_SIGNATURE. A missing package or a
     * lookup error gives null from getSigns, so the result is false.
     */
    private boolean isAliPayInstalled() {
        boolean result = false;
        String[] signs = getSigns(ALIPAY_PACKAGE);
        if (signs != null && signs.length > 0) {
            for (int i = 0; i < signs.length; i++) {
                if (ALIPAY_SIGNATURE.equals(signs[i])) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the MD5 hex of each signing certificate, in the order the package manager gives
     * them. Returns null when the package is missing, has no signatures, or any error occurs.
     */
    private String[] getSigns(String packageName) {
        try {
            Signature[] signatures = getRawSignature(this, packageName);

            String[] ret = null;
            if (signatures != null && signatures.length > 0) {
                ret = new String[signatures.length];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = getMessageDigest(signatures[i].toByteArray());
                }
            }

            return ret;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for a null or empty package name or for a package that is not installed;
     * otherwise returns the signatures from PackageInfo.
     */
    private Signature[] getRawSignature(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        PackageInfo packageInfo;
        Signature[] signatures = null;
        if (packageName != null && packageName.length() != 0) {
            try {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (packageInfo != null) {
                    signatures = packageInfo.signatures;
                }
            } catch (PackageManager.NameNotFoundException e1) {
                return signatures;
            }
        }
        return signatures;
    }

    /**
     * Turns the MD5 of the bytes into 32 lowercase hex characters, two per byte. The byte is
     * sign-extended to an int, and the mask keeps just the high nibble. Example: byte 0xA3 (-93)
     * gives 'a' then '3'. Returns null if MD5 is not available.
     */
    public static final String getMessageDigest(byte[] buffer) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Address text from the first location fix. It stays null before then, so checkUploadImg sends
     * putAddress('null').
     */
    String addrStr;
    /**
     * Server URL from the last upload link. The UploadImageTask instances started in
     * onActivityResult post to it.
     */
    String uploadImgUrl;

    /**
     * 上传图片
     */
    final boolean checkUploadImg(String url) {
        // Called before loadUrl for every link. An "uploadImgByClient?" link first pushes the
        // current address to the page. It then reads upload options from the text starting at that
        // marker and opens the photo picker; the chosen image comes back to onActivityResult.
        boolean result = false;
        do {
            if (url.contains("uploadImgByClient?")) {
                Log.d("", "当前地址2=" + addrStr);
                webView.loadUrl("javascript:putAddress('" + addrStr + "')");
                // Cutting from the marker keeps the '?' that parasParams splits on. Example:
                // "x/uploadImgByClient?imgSize=300&imgNum=2" gives imgSize 300 and imgNum 2.
                String params = url.substring(url.indexOf("uploadImgByClient?"), url.length());
                List<WebParam> listParam = parasParams(params);

                String serverurl = "";
                String otherParams = "";
                // Reset on each upload link so an earlier link's camera/album choice does not
                // carry over.
                selectPhotoType = "";
                for (int i = 0; i < listParam.size(); i++) {
                    WebParam param = listParam.get(i);
                    if ("imgSize".equals(param.getName())) {
                        // 200 KB is the fallback when imgSize is present but not a number. If the
                        // parameter is absent, the value from the last link or the field default
                        // of 200 stays.
                        imgSize = 200;// 默认200K
                        try {
                            imgSize = Integer.parseInt(param.getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("imgNum".equals(param.getName())) {
                        try {
                            // Image number, echoed back to the page in uploadImgCallBack so it
                            // knows which slot the upload fills. It keeps its old value when the
                            // parameter is not a number.
                            index = Integer.parseInt(param.getValue());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if ("serverurl".equals(param.getName())) {
                        serverurl = param.getValue();
                        try {
                            // The raw value stays in use if decoding fails.
                            serverurl = URLDecoder.decode(param.getValue(), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if ("selectPhotoType".equals(param.getName())) {// 相册 or 拍照
                        selectPhotoType = param.getValue();
                    } else {
                        otherParams += "&" + param.getName() + "=" + param.getValue();
                    }
                }

                uploadImgUrl = serverurl;
                Log.d("", "uploadImgUrl=" + uploadImgUrl);
                // Gets the fixed capture uri so a camera shot is written to the file that
                // onActivityResult reads back.
                pickPhotoPopuNew = new com.ixlavik.intelligenceportal.cropimg.PickPhotoPopup(this, uri, selectPhotoType);
                pickPhotoPopuNew.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                result = true;
            }
        } while (false);
        return result;
    }

    /**
     * Overflow list from showMenu. When non-null and showing, both the button click and showMenu
     * refuse to open another one.
     */
    PopupWindow           popup;
    private PickPhotoPopup pickPhotoPopuNew;
    private String         selectPhotoType;

    private String addTimeStemp(String moduleUrl) {
        String url = moduleUrl;
        String decpKey = "YOUR_KEY";
        CityModuleEntity fisrtModule = null;
        if(key==null||"".equals(key)){
        }else{
            fisrtModule = IpApplication.getInstance().getModule(key);
        }
        if (fisrtModule != null) {
            if (fisrtModule.isNeedShare()) {
                String shareDetail = fisrtModule.getSHAREDETAIL();
                if (shareDetail == null || "".equals(shareDetail)) {
                    shareDetail = "YOUR_KEY";
                }
                if (url.contains("?")) {
                    url = url + "&timestamp=" + DesEncryptor.encryptTimestamp(shareDetail);
                } else {
                    url = url + "?timestamp=" + DesEncryptor.encryptTimestamp(shareDetail);
                }
            } else {
                if (url.contains("?")) {
                    url = url + "&timestamp=" + DesEncryptor.encryptTimestamp(decpKey);
                } else {
                    url = url + "?timestamp=" + DesEncryptor.encryptTimestamp(decpKey);
                }
            }

        } else {
            if (url.contains("?")) {
                url = url + "&timestamp=" + DesEncryptor.encryptTimestamp(decpKey);
            } else {
                url = url + "?timestamp=" + DesEncryptor.encryptTimestamp(decpKey);
            }
        }
        return url;
    }

    /**
     * Replaces the placeholder isToken=0 with token=<stored verifyToken>. Example:
     * "a?isToken=0&b=1" becomes "a?token=T&b=1". URLs without the placeholder come back unchanged.
     */
    private String addToken(String moduleUrl){
        String url = moduleUrl;
        if(url.contains("isToken=0")){
            String token = IpApplication.getInstance().getSPData("verifyToken");
            url = url.replace("isToken=0", "token="+token);
        }
        return url;
    }

    /**
     * 检查是否需要推送定位
     */
    private boolean isLocationRequired(String url) {
        // True only when the URL has a parameter znmhlocation whose raw value is exactly "true"; a
        // null URL gives false.
        return url != null && contantParam(url, "znmhlocation", "true");
    }

    /**
     * 处理 znmh:// 协议（如 znmh://module/模块id）
     */
    private boolean checkZnmh(String url) {
    	boolean isZnmh = false;
    	do {
    		if (url.startsWith("znmh://")) {
    			String zjUrl = url.replace("znmh://", "");
    			if (zjUrl.startsWith("module/")) {
    				String moduleId = zjUrl.substring(7, zjUrl.length());
    				if (moduleId.length() > 0) {
    					ModuleSwitcher.getInstance().applyPushSwitch(this, moduleId);
    				} else {
    					Toast.makeText(this, "模块id为空", Toast.LENGTH_SHORT).show();
    				}
    			} else if (zjUrl.startsWith("addcontract?")) {
    				try {
    					// Drops "addcontract?" (12 characters), then the first seven characters of
    					// the query. The rest is taken as URL-encoded JSON with name, company,
    					// phone and job_title. Only non-empty fields are put on the contact insert
    					// intent. Any failure is only logged.
    					String contant = zjUrl.substring(12, zjUrl.length());
    					String contantRaw = contant.substring(7, contant.length());
    					System.out.println("---contact0----" + contantRaw);
    					JSONObject obj = JSONObjectInstrumentation.init(URLDecoder.decode(contantRaw, "utf-8"));
    					String name = obj.optString("name");
    					String company = obj.optString("company");
    					String phone = obj.optString("phone");
    					String post = obj.optString("job_title");

    					Uri uri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");
    					Intent i = new Intent(Intent.ACTION_INSERT, uri);
    					i.setType("vnd.android.cursor.dir/person");
    					if (!PortalDisplayUtils.isEmptyString(name)) {
    						i.putExtra(Intents.Insert.NAME, name);
    					}
    					if (!PortalDisplayUtils.isEmptyString(company)) {
    						i.putExtra(Intents.Insert.COMPANY, company);
    					}
    					if (!PortalDisplayUtils.isEmptyString(phone)) {
    						i.putExtra(Intents.Insert.PHONE, phone);
    					}
    					if (!PortalDisplayUtils.isEmptyString(post)) {
    						i.putExtra(Intents.Insert.JOB_TITLE, post);
    					}
    					startActivity(i);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			} else if (url.contains("authory?")) {
    			    // Real-name state "2" is answered at once with code -6. Otherwise the request
    			    // goes out only when both oemkey and parameter are present; if either is
    			    // missing, the page gets no callback.
    			    if("2".equals(IpApplication.getInstance().getRealNameState())){
    			        authoryCallback("-6", "用户未登录", "");
    			    }else{
                        String oemKey = getParam(url, "oemkey");
                        String parameter = getParam(url, "parameter");
                        if (oemKey != null && parameter != null) {
                            requestAuthory(parameter, oemKey);
                        }
    			    }
                } else if (url.contains("pay?")) {
    			    String  params = getParam(url, "params");
    			    String  payType = getParam(url, "type");
    			    String  payMac = getParam(url, "sign");
    			    // Payment goes ahead only when real-name state is "0". Any other state ends
    			    // here without a callback to the page.
    			    if("0".equals(IpApplication.getInstance().getRealNameState())){
    			        payConfirm(payType, key + "", params,payMac);
    			    }
                }else if(url.contains("updateUnreadMsgNumber?")){
                    String oemid = getParam(url, "oemid");
                    String data = getParam(url, "data");
                    requestGetDecryptedData(oemid, data);
                }
    		} else {
    			isZnmh = false;
    			break;
    		}
    		isZnmh = true;
    	} while (false);
    	return isZnmh;
    }

    /**
     * Sends request 2994. onPostHandle stores the unread count on success, and in both cases
     * reports back through dataDecryptCallback.
     */
    private void requestGetDecryptedData(String oemid, String data) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("oemid", oemid);
        params.put("data", data);
        http.sendEncryptedRequest(2994, params);
        
    }

    /**
     * Shows the inherited progress dialog and sends request 2972, with the module key as appId.
     * The five-argument onPostHandle dismisses the dialog and passes the reply to
     * setDataUserAuthory.
     */
    private void requestAuthory(String parameter, String oemKey) {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) mPopupDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("parameter", parameter);
        params.put("oemkey", oemKey);
        params.put("appId", key);
        System.out.println("-----requestpay-------" + params.toString());
        http.sendRequest(2972, params, false);
    }

    /**
     * State of the payment in progress, written by payConfirm. The sign is compared with the sign
     * or MAC in the decrypted reply. The type picks the JSON shape in payError. The params are the
     * ciphertext that onPostHandle decrypts.
     */
    private String              currentRequestPaySign   = "";
    private String              currentRequestPayType   = "";
    private String              currentRequestPayParams = "";
    PopupWindow         popPayConfrimWindow;
    
    /**
     * Stores the request state before asking, so it is set even when the user cancels. Only the
     * confirm button sends the payment request.
     */
    private void payConfirm(final String payType, final String appKey, final String  params, final String payMac) {
        currentRequestPaySign = payMac;
        currentRequestPayType = payType;
        currentRequestPayParams = params;
        
        popPayConfrimWindow = TipPopuWindow.getInstance().TipTwoPopuWindow(this, "请确认金额后付款", "确认付款", "取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popPayConfrimWindow.dismiss();
                requestPay(payType, appKey, params, payMac);
                
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popPayConfrimWindow.dismiss();
                
            }
        });
        popPayConfrimWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
    }
    
    /**
     * Sends request 2971 with the page's type, key, cipher params and sign. userParams is always
     * empty. The five-argument onPostHandle decrypts and dispatches the reply.
     */
    final void requestPay(String payType, String appKey, String  params, String payMac) {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) mPopupDialog.show();
        Map<String, String> paramrequest = new HashMap<String, String>();
        paramrequest.put("paymentType", payType);
        paramrequest.put("key", appKey);
        paramrequest.put("cipherParams", params);
        paramrequest.put("sign", payMac);
        paramrequest.put("userParams", "");
        System.out.println("-----requestpay-------" + paramrequest.toString());
        http.sendRequest(2971, paramrequest, false);
    }

    /**
     * Builds an error JSON in the shape the page expects for the current type. Example: bestpay
     * gives resultCode and result, wxpay gives resultCode only, alipay gives resultStatus, result
     * and memo. For any other type nothing is sent.
     */
    final void payError(String errCode,String msg) {
        try {
            if (BESTPAY.equals(currentRequestPayType)) {
                JSONObject json = new JSONObject();
                json.put("resultCode", errCode);
                json.put("result", "");
                payCallback(BESTPAY, json.toString());
            } else if (WXPAY.equals(currentRequestPayType)) {
                JSONObject json = new JSONObject();
                json.put("resultCode", errCode);
                payCallback(WXPAY, json.toString());
            } else if (ALIPAY.equals(currentRequestPayType)) {
                JSONObject json = new JSONObject();
                json.put("resultStatus", errCode);
                json.put("result", "");
                json.put("memo", "");
                payCallback(ALIPAY, json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog and sends {"resultCode": result} to the page as a wxpay
     * result.
     */
    final void wxPayCallback(String result) {

        if (mPopupDialog != null && mPopupDialog.isShowing()) mPopupDialog.dismiss();
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payCallback(WXPAY, json.toString());
    }
    
    /**
     * Called from onActivityResult for request code 1000 with the activity result code and the
     * result extra.
     */
    final void bestPayCallback(String resultCode,String result) {

        if (mPopupDialog != null && mPopupDialog.isShowing()) mPopupDialog.dismiss();
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", resultCode);
            json.put("result",result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payCallback(BESTPAY, json.toString());
    }
    
    
    /**
     * Called from mAlipayHandler; forwards status, result and memo to the page.
     */
    final void aliPayCallback(String resultStatus,String result,String memo) {
        if (mPopupDialog != null && mPopupDialog.isShowing()) mPopupDialog.dismiss();

        JSONObject json = new JSONObject();
        try {
            json.put("resultStatus", resultStatus);
            json.put("result", result);
            json.put("memo", memo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payCallback(ALIPAY, json.toString());
    }
    
    /**
     * The JSON goes inside single quotes, which works because JSONObject quotes with double
     * quotes. Example: javascript:paycallback('wxpay','{"resultCode":"0"}').
     */
    private void payCallback(String payType, String msg) {
        String str= "javascript:paycallback('" + payType + "','" + msg ;
        String argString = str + "')";
        webView.loadUrl(argString);
    }

    
    
    /**
     * Checks the MAC in the decrypted order against the sign captured by payConfirm; a mismatch
     * reports the sign-check error. On a match it copies the order fields into a Hashtable and
     * starts PaymentTask. optString with a default and the ""+ concatenation keep every value
     * non-null, which Hashtable needs.
     */
    private void bestPay(String params) throws JSONException {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) mPopupDialog.show();
        
        JSONObject jsonBestPay = null;
        jsonBestPay = JSONObjectInstrumentation.init(params);
        String orderMac = jsonBestPay.optString("MAC", "");
        if (!currentRequestPaySign.equals(orderMac)) {
        	payError(PAYERROR_SIGNCHECKERROR,"");
        }else{
        	Hashtable<String, String> payMap = new Hashtable<String, String>();
        	payMap.put("MERCHANTID", jsonBestPay.optString("MERCHANTID", ""));
        	payMap.put("SUBMERCHANTID", jsonBestPay.optString("SUBMERCHANTID", ""));
        	payMap.put("MERCHANTPWD", jsonBestPay.optString("MERCHANTPWD", ""));
        	payMap.put("ORDERSEQ", jsonBestPay.optString("ORDERSEQ", ""));
        	payMap.put("ORDERAMOUNT", jsonBestPay.optString("ORDERAMOUNT", ""));
        	payMap.put("ORDERTIME", jsonBestPay.optString("ORDERTIME", ""));
        	payMap.put("ORDERVALIDITYTIME", jsonBestPay.optString("ORDERVALIDITYTIME", ""));
    		payMap.put("PRODUCTDESC", jsonBestPay.optString("PRODUCTDESC", ""));
    		payMap.put("CUSTOMERID", ""+IpApplication.getInstance().getTelPhone());
    		payMap.put("PRODUCTAMOUNT", jsonBestPay.optString("PRODUCTAMOUNT", ""));
    		payMap.put("ATTACHAMOUNT",  jsonBestPay.optString("ATTACHAMOUNT", ""));
    		payMap.put("CURTYPE",  jsonBestPay.optString("CURTYPE", ""));
    		payMap.put("BACKMERCHANTURL", jsonBestPay.optString("BACKMERCHANTURL", ""));
    		payMap.put("ATTACH", jsonBestPay.optString("ATTACH", ""));
    		payMap.put("PRODUCTID", jsonBestPay.optString("PRODUCTID", ""));
    		payMap.put("USERIP", "203.0.113.10");
    		payMap.put("DIVDETAILS",  jsonBestPay.optString("DIVDETAILS", ""));
    		payMap.put("ACCOUNTID", ""+IpApplication.getInstance().getTelPhone());
    		payMap.put("BUSITYPE", jsonBestPay.optString("BUSITYPE", ""));
    		payMap.put("ORDERREQTRANSEQ", jsonBestPay.optString("ORDERREQTRANSEQ", ""));
    		payMap.put("SERVICE", jsonBestPay.optString("SERVICE", ""));
    		payMap.put("SIGNTYPE", jsonBestPay.optString("SIGNTYPE", ""));
    		payMap.put("MAC", jsonBestPay.optString("MAC", ""));
    		payMap.put("MAC_ORDER", jsonBestPay.optString("MAC_ORDER",""));
        	task.pay(payMap);
        }
    }
    
    /**
     * URL-decodes and Base64-decodes both arguments, builds a PKCS#8 RSA private key, and decrypts
     * with RSA/ECB/PKCS1Padding. Any failure returns "". The result is built with the platform
     * default charset.
     */
    private String rsaDecryptParamByPrivateKey(String cipher,String keyStr)
    {
        String msg = "";
        try
        {
            cipher = URLDecoder.decode(cipher, "utf-8");
            keyStr = URLDecoder.decode(keyStr, "utf-8");
            byte[] encryptedData = Base64Util.decode(cipher.getBytes());
            byte[] bytePrivateKey = Base64Util.decode(keyStr.getBytes());
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(bytePrivateKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
            Cipher cipherone = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipherone.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] decryptedData = null;
            int inputLen = encryptedData.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            int i = 0;
            byte[] cache;
            // Decrypts one 128-byte block per doFinal and joins the plaintexts. Example: 256 input
            // bytes give blocks at offsets 0 and 128; a shorter tail block takes the remaining
            // bytes.
            while (inputLen - offSet > 0)
            {
                if (inputLen - offSet > 128)
                {
                    cache = cipherone.doFinal(encryptedData, offSet, 128);
                }
                else
                {
                    cache = cipherone.doFinal(encryptedData, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * 128;
            }
            decryptedData = out.toByteArray();
            out.close();
            msg = new String(decryptedData); 
        }
        catch (Exception e)
        {
            e.printStackTrace();
            msg = "";
        }
        return msg;
    }
    /**
     * Dialog shown when WeChat is not installed; kept in a field so its button can dismiss it.
     */
    PopupWindow popWxConfirmWindow;
    /**
     * Parses the decrypted reply and checks its sign against the one captured by payConfirm. When
     * WeChat is missing it shows a notice and reports the not-installed error. Otherwise it
     * registers the app id, fills WxPayRequest from the reply and sends it; the result arrives
     * later in mWXPayHandler. Bad JSON is reported as a network error.
     */
    private void wxPay(String response) {
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(response);
            String mac = jsonObject.optString("sign");
            String sign = mac;
            String appid = jsonObject.optString("appid");
            if (!currentRequestPaySign.equals(sign)) {
                payError(PAYERROR_SIGNCHECKERROR,"");
            } else {
                /* 初始化微信连接信息 */
                WxApi api = WxApiFactory.createApi(this, appid);
                if (api.isAppInstalled() == false) {

                    popWxConfirmWindow = TipPopuWindow.getInstance().TipOnePopuWindow(this, "您尚未安装微信", "确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            popWxConfirmWindow.dismiss();
                        }
                    });
                    popWxConfirmWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
                    payError(PAYERROR_CLIENTNOTINSTALLED, "");
                    return;
                }
                api.registerApp(jsonObject.optString("appid"));
                WxPayRequest req = new WxPayRequest();
                req.appId = jsonObject.optString("appid");
                req.partnerId = jsonObject.optString("partnerid");
                req.prepayId = jsonObject.optString("prepayid");
                req.packageValue = jsonObject.optString("package");
                req.nonceStr = jsonObject.optString("noncestr");
                req.timeStamp = jsonObject.optString("timestamp");
                req.sign = jsonObject.optString("sign");
                /* 记录微信支付的appid */
                IpApplication.getInstance().setWxPayAppId(req.appId);
                api.sendRequest(req);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            payError(PAYERROR_NETWORKERROR, "");
        }
    }

    /**
     * stateCode "1" means consent is needed, so the dialog lists the requested items first. Any
     * other code goes straight to the page with empty params.
     */
    private void setDataUserAuthory(Object obj) {
        JSONObject datas = (JSONObject) obj;
        String stateCode = datas.optString("stateCode");
        String stateMes = datas.optString("stateMes");
        String params = datas.optString("params");
        String paramsInfo = datas.optString("paramsInfo");
        if ("1".equals(stateCode)) {
            showAuthoryDialog(stateCode, stateMes, params, paramsInfo);
        }else{
            authoryCallback(stateCode, stateMes, "");
        }
    }

    /**
     * Full-screen translucent dialog naming this app and the module title. paramsInfo is split on
     * '|' into one row each. Example: "A|B" gives two rows. Reject sends -1; accept forwards the
     * server's code, message and params.
     */
    private void showAuthoryDialog(final String stateCode, final String stateMes, final String params, String paramsInfo) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater inflater = LayoutInflater.from(this);
		dialog.setContentView(com.handmark.pulltorefresh.samples.R.layout.pull_to_refresh_progress_google_style);
		String appnanme = ""+title;

		LinearLayout layoutContant = (LinearLayout)dialog.findViewById(R.id.authory_content);
		layoutContant.removeAllViews();
		TextView textTitile = (TextView)dialog.findViewById(R.id.authory_titile);
		TextView titile = (TextView) dialog.findViewById(com.galtaria.webserver.R.id.dialog_title);

		titile.setText("“"+ getResources().getString(com.dalravia.fangxun.R.string.app_name) + "”个人信息使用授权");
		textTitile.setText("您授权“"+ appnanme+ "”获得您的以下信息");
		String list[] = paramsInfo.split("\\|");
		for (int i = 0; i < list.length; i++) {
			LinearLayout layoutContant_item = (LinearLayout) inflater.inflate(com.handmark.pulltorefresh.samples.R.layout.pull_to_refresh_header_vertical, null);
			TextView c = (TextView) layoutContant_item.findViewById(R.id.authory_name);
			c.setText(""+list[i]);
			layoutContant.addView(layoutContant_item);
		}

		InnerScrollView scrollView = (InnerScrollView) dialog.findViewById(R.id.scroll);
		// Caps the list height so a long item list scrolls inside the dialog.
		scrollView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.updatemaxheight));

		Button btn_one = (Button) dialog.findViewById(R.id.left_btn);
		Button btn_two = (Button) dialog.findViewById(R.id.right_btn);
		btn_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				authoryCallback("-1", "用户拒绝授权", "");
			}
		});

		btn_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				authoryCallback(stateCode, stateMes, params);
				System.out.println("--授权信息----" + stateCode);
			}
		});

		dialog.show();
	}

    /**
     * Reports consent results as authorycallback('code','message','params'). Codes sent from this
     * file are -1 (refused), -5 (request failed) and -6 (not logged in), plus whatever stateCode
     * the server returns.
     */
    final void authoryCallback(String stateCode, String stateMes, String params) {
        String str = "javascript:authorycallback('" + stateCode + "','" + stateMes + "','" + params;
        String argString = str + "')";
        System.out.println("----authoryCallback-----" + argString);
        webView.loadUrl(argString);

    }

    /**
     * Reads the URL from the given view; a view with no page yet gives null, so the intent title
     * is shown.
     */
    private void updateTitle(WebView webView2) {
        String url = webView2.getUrl();
        updateTitle(url);
    }

    /**
     * Shows the URL-decoded moduletitle parameter if present and non-empty, else the intent title.
     * Example: "?moduletitle=%41%42" shows "AB". A null URL also falls back to the intent title.
     */
    private void updateTitle(String url) {
        if (url == null) {
            try {
                textTitle.setText(""+title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("--updatetitle--null--");
        } else {
            String moduleTitle = getParam(url, "moduletitle");
            System.out.println("--updatetitle--" + moduleTitle);
            if (moduleTitle == null || "".equals(moduleTitle)) {
                textTitle.setText(""+title);
            } else {
                try {
                    String titleDecoded = java.net.URLDecoder.decode(moduleTitle, "utf-8");
                    textTitle.setText(titleDecoded);
                } catch (UnsupportedEncodingException e) {
                    textTitle.setText(""+title);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 页面后退
     */
    final void back() {

        // From the first back press on, the close button stays visible so the user can leave
        // without stepping back through every page.
        layoutWebClose.setVisibility(View.VISIBLE);
        // Steps back inside the same WebView only for hash-based pages (URL has '#'), when the
        // view is not tagged with R.id.layout and has history. Otherwise it switches to an earlier
        // WebView from the stack, reloading it when its URL has refresh=yes. With no history left
        // it leaves the module.
        if (webView != null && webView.getUrl() != null && webView.getUrl().contains("#") && webView.getTag(R.id.layout) == null && webView.canGoBack()) {
            webView.goBack();
        } else if (stack.hasHistory()) {
            webView = stack.getActiveWebView();
            if (webView.getUrl() != null && webView.getUrl().contains("refresh=yes")) {
                webView.reload();
            }
            updateTitle(webView);
            System.out.println("---webviewstackback---" + webView.getUrl());
            // Re-parses so the share and menu button match the page now on screen.
            parseUrl(webView.getUrl());
        } else {
            if(isMsg){
                msgBack();
            }else{
                RecordManager.getInstance(this).addModuleInOrOut( false, key, "", "");
                finish();
            }
        }
    }

    /**
     * Splits the query before '#' and the query inside the hash into pairs, and hash values
     * replace same-named ones from the main query. Only text after the first '?' is read. Pieces
     * without '=' are skipped, and only the first '=' splits. Values are not URL-decoded. Example:
     * "p?x=1&y=2#v?y=3&z=a=b" gives x=1, y=3, z="a=b".
     */
    public static ArrayList<WebParam> parasParams(String url) {
        ArrayList<WebParam> params = new ArrayList<WebParam>();
        String oldUrl = url;
        System.out.println("-parasParams-oldurl--" + oldUrl);
        String tempUrl = url;
        String urlHash = "";
        if (tempUrl.contains("#")) {
            if (tempUrl.indexOf("#") < tempUrl.length() - 1) {
                urlHash = tempUrl.substring(tempUrl.indexOf("#") + 1, tempUrl.length());
            }
            // Everything from '#' onward is cut off before the main query is read, so hash
            // parameters are parsed only in the second pass.
            tempUrl = tempUrl.substring(0, tempUrl.indexOf("#"));
        }
        System.out.println("-parasParams-newurl--" + tempUrl);

        System.out.println("-parasParams-urlHash--" + urlHash);

        if (tempUrl.contains("?")) {
            String paramsRaw = tempUrl.split("\\?", 2)[1];
            if (paramsRaw.contains("&")) {
                String[] per = paramsRaw.split("&");
                for (int i = 0; i < per.length; i++) {
                    if (per[i].contains("=")) {
                        String[] item = per[i].split("=", 2);
                        String name = item[0];
                        String value = item[1];

                        WebParam param = new WebParam();
                        param.setName(name);
                        param.setValue(value);
                        params.add(param);
                    }
                }
            } else {
                if (paramsRaw.contains("=")) {
                    String[] item = paramsRaw.split("=", 2);
                    String name = item[0];
                    String value = item[1];

                    WebParam param = new WebParam();
                    param.setName(name);
                    param.setValue(value);
                    params.add(param);
                }
            }

        }

        // Duplicates within the main query are all kept and getParam returns the first, but a hash
        // value overwrites the first match in place.
        if (urlHash.length() > 0 && urlHash.contains("?")) {
            String paramsRaw = urlHash.split("\\?", 2)[1];
            if (paramsRaw.contains("&")) {
                String[] per = paramsRaw.split("&");
                for (int i = 0; i < per.length; i++) {
                    if (per[i].contains("=")) {
                        String[] item = per[i].split("=", 2);
                        String name = item[0];
                        String value = item[1];

                        WebParam param = getParam(params, name);
                        if (param == null) {
                            param = new WebParam();
                            param.setName(name);
                            param.setValue(value);
                            params.add(param);
                        } else {
                            param.setName(name);
                            param.setValue(value);
                        }
                    }
                }
            } else {
                if (paramsRaw.contains("=")) {
                    String[] item = paramsRaw.split("=", 2);
                    String name = item[0];
                    String value = item[1];

                    WebParam param = getParam(params, name);
                    if (param == null) {
                        param = new WebParam();
                        param.setName(name);
                        param.setValue(value);
                        params.add(param);
                    } else {
                        param.setName(name);
                        param.setValue(value);
                    }
                }
            }

        }

        return params;
    }

    /**
     * 查询跳转
     */
    private boolean checkTypeInfo(String url) {
        // Overwrites paramList with this URL's parameters as a side effect, which later
        // getParam(name) calls rely on. type=localcamera opens the scanner, close finishes the
        // activity, exit acts as back. Other types, or no type, return false.
        boolean result = false;
        do {
            paramList = parasParams(url);

            WebParam param = getParam("type");
            if (param != null) {

                String type = param.getValue();
                if (type.equals("localcamera")) {
                    result = true;

                    WebParam param2 = getParam("conferencId");
                    if (param2 != null) {
                        qrCodeSceneId = param2.getValue();
                    } else {
                        qrCodeSceneId = "";
                    }

                    WebParam param3 = getParam("scType");
                    if (param3 != null) {
                        scType = param3.getValue();
                    } else {
                        scType = "";
                    }

                    Intent intent = new Intent(this, com.ixlavik.zxing.client.android.CaptureActivity.class);

                    intent.putExtra("title", "扫一扫");
                    intent.putExtra("description", "将二维码放框内，即可自动扫描");
                    intent.putExtra("textcolor", getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_tool));
                    startActivityForResult(intent, QRCODE_SCAN);
                    return result;
                } else if (type.equals("close")) {
                    result = true;
                    finish();
                    return result;
                } else if (type.equals("exit")) {
                    result = true;
                    back();

                    return result;
                }

            }
            return false;
        } while (false);

    }

    /**
     * Returns the raw value of the qid parameter, or "" when it is absent.
     */
    public String getQrid(String url) {
        String qrID = "";
        do {
            List<MoudleWebActivity.WebParam> params = parasParams(url);
            MoudleWebActivity.WebParam param = getParam(params, "qid");
            if (param != null) {
                qrID = param.getValue();
            } else {
                qrID = "";
            }
        } while (false);
        return qrID;
    }

    /**
     * Sends the scanned text as request 2989. The four-argument onPostHandle loads the URL in the
     * reply when respCode is "0".
     */
    private void requestQrCode(String qrcode) {
        HttpRequestManager request = new HttpRequestManager(this, mHandler);
        Map<String, String> params = new HashMap<String, String>();
        params.put("qrContent", qrcode);
        request.sendEncryptedRequest(2989, params);

    }

	/**
	 * 处理二维码扫描、支付及图片选择的结果
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		// Code 1000 is handled for any result code and reported as a bestpay result. A missing
		// "result" extra turns into the text "null" through the "" + concatenation. Every other
		// code is handled only for RESULT_OK.
		if(requestCode==1000){
			String err = "";
			if(data!=null){
				err ="" + data.getStringExtra("result");
			}
			bestPayCallback(String.valueOf(resultCode),err);
    		return;
		}
		if (resultCode == Activity.RESULT_OK) {  
            switch (requestCode) {
                case QRCODE_SCAN:
                    String resultString = data.getStringExtra("result");
                    requestQrCode(resultString);
                    break;
                // An image URI with no authority is a plain file path; otherwise the path is read
                // from MediaStore's DATA column. Either way the image is rotated and scaled,
                // compressed into jltpsbImagePath, and uploaded to uploadImgUrl. The result is
                // posted to MHandler with what 5.
                case 1:
                    /*拍照new*/
                	if(data != null){
                		Uri selectedImage = data.getData();
                		if(TextUtils.isEmpty(selectedImage.getAuthority())){
                			/*拍照返回时Uri.parse(file://***)*/
                			Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(selectedImage.getPath());
                			// A file that cannot be decoded is dropped silently, and the page gets
                			// no upload callback.
                			if(bitmap != null){
                				compressImage(matrixPic(selectedImage.getPath()), StoragePaths.jltpsbImagePath);
                				UploadImageTask task = new UploadImageTask(MoudleWebActivity.this,StoragePaths.jltpsbImagePath,uploadImgUrl,MHandler,index);
            					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                			}
                		}else{
                			/*相册返回时Uri.parse(content://***)*/
                			Cursor cursor = getContentResolver().query(selectedImage,new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            if(cursor==null){
                            	Toast.makeText(MoudleWebActivity.this, "图片没找到", Toast.LENGTH_SHORT).show();
                            	return;
                            }
                            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if(!cursor.moveToFirst() || dataIndex < 0){
                            	cursor.close();
                            	Toast.makeText(MoudleWebActivity.this, "图片没找到", Toast.LENGTH_SHORT).show();
                            	return;
                            }
                            String imagePath = cursor.getString(dataIndex);
                            cursor.close();
                            
                            Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(imagePath);
                            if(bitmap != null){
                            	compressImage(matrixPic(imagePath), StoragePaths.jltpsbImagePath);
                            	UploadImageTask task = new UploadImageTask(MoudleWebActivity.this,StoragePaths.jltpsbImagePath,uploadImgUrl,MHandler,index);
					            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                            }
                		}
	                }
                    break;
                // Reads the fixed capture file behind uri, which PickPhotoPopup received in
                // checkUploadImg; the decoded bitmap itself is discarded.
                case 6:
                    BitmapFactoryInstrumentation.decodeFile(uri.getPath());
    				compressImage(matrixPic(uri.getPath()), StoragePaths.jltpsbImagePath);
                    UploadImageTask task = new UploadImageTask(MoudleWebActivity.this,StoragePaths.jltpsbImagePath,uploadImgUrl,MHandler,index);
		            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                	
                    break;
                // Saves the image from the returned "path" extra to fileName.
                case 7:
                    if (data != null) {
                        String tempPath = data.getStringExtra("path");
                        Log.i("", "截取到的图片路径是 = " + tempPath);
                        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(tempPath);
                        StoragePaths.getInstance();
                        StoragePaths.saveBitmapToPath(this, bitmap, fileName);
                    }
                    break;
                default:
                    break;
            }  
        } 
    }  
    /**
     * Rotates by the file's EXIF rotation, then scales so the width is at most density × 600 px;
     * it never enlarges. Example: density 3, width 4000 gives ratio 1800/4000 = 0.45, so 1800 px
     * wide. Width 1000 at density 2 gives 1.2, clamped to 1. The else-if catches NaN, for which
     * both comparisons are false.
     */
    private Bitmap matrixPic(String filename)  
    {  
        Matrix m = new Matrix();  
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(filename);  
        int degree = ExifRotationUtil.getRotation(new File(filename));  
        m.setRotate(degree);
        // 产生旋转后的Bitmap对象  
        Bitmap resiszeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);  
        
        // 通过度量矩阵获得屏幕分辨率对象  
        DisplayMetrics metrics = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(metrics);  
        int height = metrics.heightPixels;  
        int width = metrics.widthPixels;   
        float density = metrics.density;  
        int densityDpi = metrics.densityDpi;   
        
        int bmpWidth = resiszeBitmap.getWidth(); 
        int bmpHeight = resiszeBitmap.getHeight(); 
        float base = 600;// 基准 

        Matrix matrix = new Matrix();   
        float ratio = density*base/bmpWidth*1.0f;
        if(ratio >= 1){ 
            ratio = 1.0f;
        }else if(!(ratio < 1)){
            ratio = 1.0f;
        }
        matrix.postScale(ratio,ratio); 
        resiszeBitmap = Bitmap.createBitmap(resiszeBitmap, 0, 0,bmpWidth,bmpHeight,matrix,true); 
        
        return resiszeBitmap;    
    } 
    /**
     * Lowers JPEG quality in steps of 10 until the size in whole KB is at most imgSize. It then
     * writes to path at the quality the loop left, clamped at 0. If the file cannot be opened,
     * nothing is written. Sizes are floored to whole KB, so 204799 bytes count as 199 KB and pass
     * a 200 limit.
     */
    private void compressImage(Bitmap bitmap,String path) {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(new File(path));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Trace: the first pass re-encodes at 100, then 90, and so on. If the pass at 70 is the
        // first under the limit, quality is already 60 when the loop exits, and the file is
        // written at 60. If even 0 is too large, quality goes to -10, the loop breaks, and the
        // clamp below brings it back to 0.
        while (baos.toByteArray().length / 1024 > imgSize) {
            if (quality < 0) {
                break;
            } else {
                baos.reset();// 重置
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            quality -= 10;
        }

        if (quality < 0) {
            quality = 0;
        }
        
        baos.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fout);
        try {
            fout.flush();
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    

	/**
	 * Encodes as JPEG at quality 100; Base64.DEFAULT adds line breaks to the output.
	 */
	public String Bitmap2StrByBase64(Bitmap bit){
	    ByteArrayOutputStream bos=new ByteArrayOutputStream();
	    bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	    byte[] bytes=bos.toByteArray();
	    return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
	 }
  
    /**
     * Removes this activity's top WebView from the manager and stops location updates before the
     * base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (stack != null) stack.removeTopWebView();
        if(mLocationClient != null){
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Field initializers run before onCreate, so this and the two fields below read the static
     * path at that time.
     */
    String   fileName         = StoragePaths.jltpsbImagePath;

    private String     IMAGE_FILE_LOCATION = "file:///" + fileName;
    /**
     * Capture target given to PickPhotoPopup and read back for request code 6.
     */
    private Uri        uri                 = Uri.parse(IMAGE_FILE_LOCATION);

    /**
     * Size limit in KB for compressImage, replaced by each upload link's imgSize.
     */
    int       imgSize           =200;
    /**
     * Image slot number from imgNum, echoed in uploadImgCallBack; it starts at 1.
     */
    private int    index             =1;
    
    /**
     * A failure in PluginLauncher.launch is only logged, so the activity still resumes.
     */
    @Override
    protected void onResume() {
        try {
            PluginLauncher.launch(IpApplication.pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Request 2919 and request 2989 (the QR lookup) share this branch. They read resp.respCode and
     * send resp.url through the full loadUrl chain on "0", or toast respMsg otherwise. Failed
     * requests show the shared network error.
     */
    @Override
    protected void onPostHandle(int status, Object obj, boolean isSuccess, int errorCode) {
        super.onPostHandle(status, obj, isSuccess, errorCode);
        if (isSuccess) {
            switch (status) {
                case 2919:
                case 2989:
                	JSONObject jsonResult = ((JSONObject) obj).optJSONObject("resp");
    				String respCode = jsonResult.optString("respCode");
    				String respMsg = jsonResult.optString("respMsg");
    				String url = jsonResult.optString("url");
    				if ("0".equals(respCode)) {
    					loadUrl(webView, url);
    				} else {
    					Toast.makeText(MoudleWebActivity.this, respMsg, Toast.LENGTH_SHORT).show();
    				}
                	break;
                default:
                    break;
            }
        } else {
            ReservationUtil.showNetWorkError(this, errorCode);
        }
    }

    /**
     * Always dismisses the progress dialog first, so every reply closes the one opened by
     * requestAuthory or requestPay.
     */
    @Override
    protected void onPostHandle(int status, Object obj, boolean isSuccess, int errorCode, String errorMessage) {
        super.onPostHandle(status, obj, isSuccess, errorCode, errorMessage);
        if (mPopupDialog != null && mPopupDialog.isShowing()) mPopupDialog.dismiss();
        System.out.println("-----onposthandle----" + status + "error:" + isSuccess + "obj" + obj);
        if (isSuccess) {
            switch (status) {
                case 2972:
                    setDataUserAuthory(obj);
                    break;
                case 2971:
                    try {
                    	JSONObject jsonResult = (JSONObject) obj;
                        String params = jsonResult.optString("params");
                        String type = jsonResult.optString("paymentType");
                        // The page's cipher params are decrypted with the "params" value from the
                        // reply as the key. The paymentType in the reply, not the stored type,
                        // picks the provider, and any exception becomes a network error for the
                        // page.
                        params = rsaDecryptParamByPrivateKey(currentRequestPayParams, params);
                        if (WXPAY.equals(type)) {
                            wxPay(params);
                        } else if (BESTPAY.equals(type)) {
                            bestPay(params);
                        } else if (ALIPAY.equals(type)) {
                            AlipayPayTask alipay = AlipayPayTask.create(this, mAlipayHandler, params,currentRequestPaySign);
                            alipay.pay();
                        }		
                    } catch (Exception e) {
                        payError(PAYERROR_NETWORKERROR, "");
                        e.printStackTrace();
                    }
                    break;
                // The page gets msgUpadateCallback on success and on failure, with errorCode and
                // errorMessage as given to this method.
                case 2994:
                    setDataDecryptedData(obj);
                    dataDecryptCallback(errorCode+"", errorMessage);
                    break;
            }
        } else {
            switch (status) {
                case 2972:
                    authoryCallback("-5", "授权接口调用失败（网络异常）", "");
                    break;
                case 2971:
                    if(errorMessage!=null&&!"".equals(errorMessage)){
                        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    payError(PAYERROR_NETWORKERROR, "");
                    break;
                case 2994:
                    dataDecryptCallback(errorCode+"", errorMessage);
                    break;
            }
        }
    }

    private void requestDataDecryptedData() {
    }

    /**
     * Stores the unread count for oemid only when the reply's userid equals the current user. The
     * changed flag is set either way.
     */
    private void setDataDecryptedData(Object obj) {
        JSONObject jsonObj = (JSONObject) obj;
        String oemid = jsonObj.optString("oemid");
        String userid = jsonObj.optString("userid");
        String unreadcount = jsonObj.optString("count");
        if(IpApplication.getInstance().getUserId_2().equals(userid)){
            IpApplication.getInstance().setUnreadCount(oemid, unreadcount);
        }
        IpApplication.getInstance().setUnreadCountChanged(true);
    }

    /**
     * Example: javascript:msgUpadateCallback('0','ok') for errorCode 0 and message "ok".
     */
    private void dataDecryptCallback(String errorCode, String errorMessage) {
        String str= "javascript:msgUpadateCallback('" + errorCode+"','" + errorMessage ;
        String argString = str + "')";
        System.out.println("------dataDecryptCallback----"+argString);
        webView.loadUrl(argString);
    }

    /**
     * Maps result codes to bestpay errors: 1 gives sign-check, 2 toasts the message and gives
     * network error, 3 toasts and gives sign-check. It dismisses the progress dialog first.
     */
    final Handler      mBestPayHandler = new Handler() {
                                          public void handleMessage(Message msg) {
                                              if(mPopupDialog != null && mPopupDialog.isShowing()) mPopupDialog.dismiss();
                                                  switch(msg.what){
                                                      case 1:
                                                          payError("00000", "");
                                                          break;
                                                      case 2:
                                                    	  if (msg.obj != null && !"".equals(msg.obj)) {
                                                    		  Toast.makeText(MoudleWebActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                                                    	  }
                                                          payError("00001", "");
                                                          break;
                                                      case 3:
                                                    	  if (msg.obj != null && !"".equals(msg.obj)) {
                                                    		  Toast.makeText(MoudleWebActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                                                    	  }
                                                          payError("00000", "");
                                                          break;
                                                  }
                                              }
                                          };
                                          
    //获取实例  
    PaymentTask  task = new PaymentTask(this);

    /**
     * Registered with the application in onCreate. what 0 reports success "0", 1 reports the code
     * carried in obj, and 2 toasts the message and reports "00001".
     */
    private final Handler mWXPayHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mPopupDialog != null && mPopupDialog.isShowing()) mPopupDialog.dismiss();
            switch (msg.what) {
                case 0:
                    wxPayCallback("0");
                    break;
                case 1:
                    wxPayCallback((String)msg.obj);
                    break;
                case 2:
                    if (msg.obj != null && !"".equals(msg.obj)) {
                        Toast.makeText(MoudleWebActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    wxPayCallback("00001");
                    break;
            }
        }
    };
    
    /**
     * Passed to AlipayPayTask for request 2971. what 0 and 1 pass arg1 as resultStatus and obj as
     * result; 2 toasts and reports "00001"; 3 reports "00000".
     */
    private final Handler mAlipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(mPopupDialog != null && mPopupDialog.isShowing()) mPopupDialog.dismiss();
            switch (msg.what) {
            case 0:
                aliPayCallback(msg.arg1 + "", (String)msg.obj, "");
                break;
            case 1:
                aliPayCallback(msg.arg1 + "", (String)msg.obj, "");
                break;
            case 2:
            	if (msg.obj != null && !"".equals(msg.obj)) {
            		Toast.makeText(MoudleWebActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
            	}
                aliPayCallback("00001", (String)msg.obj, "");
                break;
            case 3:
                aliPayCallback("00000", (String)msg.obj, "");
                break;
            }
        }
    };
    /**
     * Receives share results (1 success, 2 fail, 3 cancel) from OnekeyShare and upload results (5)
     * from UploadImageTask. A successful share also sends the score request, which names this same
     * handler.
     */
    Handler      MHandler            = new Handler() {
                                          public void handleMessage(Message msg) {
                                              switch (msg.what) {
                                                  case 1:
                                                      Toast.makeText(MoudleWebActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                                                      sendAddShareScore();
                                                      break;
                                                  case 2:
                                                      Toast.makeText(MoudleWebActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                                                      break;
                                                  case 3:
                                                      Toast.makeText(MoudleWebActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                                                      break;
                                                  // 上传图片
                                                  case 5:
                                                      Bundle data = (Bundle)msg.obj;
                                                      // The text "null" means no server answer and reports
                                                      // image 0. Otherwise pic_image from the JSON is
                                                      // sent, or 0 when the JSON cannot be parsed, always
                                                      // with the current index.
                                                      if (data.getString("responsemessage").equals("null")) {
                                                          webView.loadUrl("javascript:uploadImgCallBack('" + 0 + "','" + index + "')");
                                                      } else {
                                                          JSONObject json;
                                                          try {
                                                              json = JSONObjectInstrumentation.init(data.getString("responsemessage"));
                                                              webView.loadUrl("javascript:uploadImgCallBack('" + json.optString("pic_image") + "','" + index + "')");
                                                          } catch (JSONException e) {
                                                              webView.loadUrl("javascript:uploadImgCallBack('" + 0 + "','" + index + "')");
                                                              e.printStackTrace();
                                                          }
                                                          System.out.println("---upload---"+data.getString("responsemessage"));
                                                      }
                                                      break;
                                              }
                                          }
                                      };
    

    /**
     * Clears the share fields, then fills them from the last parsed parameters. share_title alone
     * turns sharing on; share_msg and share_url are optional. Each value is URL-decoded, and the
     * field stays "" on failure.
     */
    private void parseShareInfo() {
        hasShare = false;
        shareTitle = "";
        shareMsg = "";
        shareUrl = "";
        WebParam paramshareTitle = getParam("share_title");
        if (paramshareTitle != null) {
            hasShare = true;
            try {
                shareTitle = URLDecoder.decode(paramshareTitle.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        
        WebParam paramshareMsg = getParam("share_msg");
        if (paramshareMsg != null) {
            try {
                shareMsg = URLDecoder.decode(paramshareMsg.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        WebParam paramShareUrl = getParam("share_url");
        if (paramShareUrl != null) {
            try {
                shareUrl = URLDecoder.decode(paramShareUrl.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads menu_title1/menu_url1, menu_title2/menu_url2 and so on, stopping at the first missing
     * title or url. Example: title1, url1, title2, title3, url3 gives only item 1.
     */
    private void parseMenuInfo() {
        menuList = new ArrayList<WebMenuItem>();
        int i = 1;
        boolean end = false;
        while (!end) {
            String menuTitle = "menu_title" + i;
            String menuUrl = "menu_url" + i;
            WebMenuItem menuItem = new WebMenuItem();
            WebParam param = getParam(menuTitle);
            if (param != null) {
                String title = param.getValue();
                try {
                    title = URLDecoder.decode(param.getValue(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                menuItem.setTitle(title);

                WebParam param2 = getParam(menuUrl);
                if (param2 != null) {
                    String url2 = param2.getValue();
                    try {
                        url2 = URLDecoder.decode(param2.getValue(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    menuItem.setUrl(url2);
                    menuList.add(menuItem);
                } else {
                    end = true;
                    break;
                }

            } else {
                end = true;
                break;
            }

            i++;
        }
    }

    /**
     * Set by parseShareInfo; decides whether the share row and share action are offered.
     */
    boolean hasShare;
    String  shareTitle;
    String  shareMsg;
    String  shareUrl;

    /**
     * paramList must be refreshed first because the parse calls after it read it.
     * checkNavicationInstalled may also send navigatorList to the page. The icon is the dots image
     * when menu items exist, the share image when only sharing exists, and hidden when neither. A
     * null URL changes nothing.
     */
    final void parseUrl(String url) {
        if (url != null) {
            paramList = parasParams(url);
            parseShareInfo();// 获取分享信息
            parseMenuInfo();
            checkNavicationInstalled();
            if (hasShare) {
                if (menuList.size() > 0) {
                    imageOperate.setVisibility(View.VISIBLE);
                    imageOperate.setBackgroundResource(com.dalravia.fangxun.R.drawable.selector_dian);
                } else {
                    imageOperate.setVisibility(View.VISIBLE);
                    imageOperate.setBackgroundResource(R.drawable.selector_app_share_bike);
                }

            } else {
                if (menuList.size() > 0) {
                    imageOperate.setVisibility(View.VISIBLE);
                    imageOperate.setBackgroundResource(com.dalravia.fangxun.R.drawable.selector_dian);
                } else {
                    imageOperate.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Builds rows with the share row first when sharing is on, then the menu titles in order. A
     * SimpleAdapter item id equals its position, so the menu index is id - 1 when row 0 is share.
     * Example: share plus two items, row 2 opens menuList[1].
     */
    void showMenu(View v) {
        if (popup == null || !popup.isShowing()) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            if (hasShare) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("web_popshare_text", "分享");
                list.add(map);

            }
            for (int i = 0; i < menuList.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("web_popshare_text", menuList.get(i).getTitle());
                list.add(map);
            }

            View parent = LayoutInflater.from(MoudleWebActivity.this).inflate(R.layout.web_popup, null);
            ListView listview = (ListView) parent.findViewById(R.id.web_popuplist);
            SimpleAdapter adapter = new SimpleAdapter(MoudleWebActivity.this, list, R.layout.web_popupitem, new String[] { "web_popshare_text" },
                    new int[] { R.id.web_popshare_text });
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (id == 0 && hasShare) {
                        showShare();
                    } else {
                        if (hasShare) {
                            showMenu(menuList.get((int) id - 1));
                        } else {
                            showMenu(menuList.get((int) id));
                        }
                    }
                    popup.dismiss();
                }

            });

            popup = new PopupWindow(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new PaintDrawable());
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(v, 0, 0);
        }
    }


    /**
     * Shares with the parsed share title, message and URL and the bundled icon; two weibo
     * platforms are hidden. The result goes to MHandler.
     */
    final void showShare() {
        OnekeyShare share = new OnekeyShare(MHandler);
        share.setNotification(com.ixlavik.zxing.client.android.R.drawable.icon, "我的南京");
        share.setAddress("12345678901");
        share.setTitle(shareTitle);
        share.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.ixlavik.intelligenceportal&versioncode=31&actionflag=0&channelid=");
        share.setText(shareMsg);
        share.addHiddenPlatform(SinaWeibo.NAME);
        share.addHiddenPlatform(TencentWeibo.NAME);
        share.setImageData(BitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.icon_share));
        share.setUrl(shareUrl);
        share.setSilent(false);
        share.disableSSOWhenAuthorize();

        share.show(this);
    }
    
    /**
     * Same setup as showShare, except the image: a remote URL first, then a local path, then the
     * bitmap. If all three are null, no image is set.
     */
    public void showShareDialog(Context c, String title, String content, String shareURL, String imgUrl,String imgLocalPath, Bitmap img) {
        OnekeyShare share = new OnekeyShare(MHandler);
        share.setNotification(com.ixlavik.zxing.client.android.R.drawable.icon, "我的南京");
        share.setAddress("12345678901");
        share.setTitle(title);
        share.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.ixlavik.intelligenceportal&versioncode=31&actionflag=0&channelid=");
        share.setText(content);
        share.addHiddenPlatform(SinaWeibo.NAME);
        share.addHiddenPlatform(TencentWeibo.NAME);
        if (imgUrl != null) {
            share.setImageUrl(imgUrl);
        }else if(imgLocalPath!=null){
            share.setImagePath(imgLocalPath);
        }else if(img!=null){
            share.setImageData(img);
        }
        share.setUrl(shareURL);
        share.setSilent(false);
        share.disableSSOWhenAuthorize();

        share.show(c);
    }

    /**
     * tel: and mailto: entries open directly; other entries go through the full loadUrl chain, as
     * a page link would.
     */
    void showMenu(WebMenuItem menuItem) {
        if (!checkIntent(menuItem.getUrl())) {
            String urlStr = menuItem.getUrl();
            loadUrl(webView, urlStr);
        }
    }

    /**
     * Looks in paramList, the list from the most recent parseUrl or checkTypeInfo, which may
     * differ from the page on screen.
     */
    public WebParam getParam(String name) {
        return getParam(paramList, name);
    }

    /**
     * Returns the first pair whose name matches exactly, or null when none does.
     */
    public static WebParam getParam(List<WebParam> list, String name) {
        WebParam webParam = null;
        for (int i = 0; i < list.size(); i++) {
            WebParam param = list.get(i);
            if (param.getName().equals(name)) {
                webParam = param;
                break;
            }
        }
        return webParam;
    }

    /**
     * Sends tel: and mailto: links to ACTION_VIEW and claims them; anything else returns false.
     */
    private boolean checkIntent(String url) {
        boolean result = false;
        do {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                result = true;
                break;
            } else if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                result = true;
                break;
            }
        } while (false);
        return result;

    }

    /**
     * True when the last check was at most 800 ms ago, or the new URL has target=self; either way
     * the link loads into the current WebView. lastTime is updated on every call. Example: a
     * second click 500 ms after the first stays in the same view.
     */
    private boolean checkUrl(String oldUrl, String newUrl) {
        boolean result = false;
        if (lastTime != -1) {
            System.out.println("lastTime1 = " + (System.currentTimeMillis() - lastTime));
            if (System.currentTimeMillis() - lastTime <= 800) {
                result = true;
            }
        }
        lastTime = System.currentTimeMillis();

        if (contantParam(newUrl, "target", "self")) {
            result = true;
        }

        System.out.println("lastTime = " + lastTime);
        return result;
    }

    /**
     * Exact match of name and raw, undecoded value over all parsed pairs. Example: "p?target=self"
     * matches ("target","self"), but "target=Self" does not.
     */
    public boolean contantParam(String url, String param, String value) {
        boolean result = false;
        List<WebParam> params = parasParams(url);
        for (int i = 0; i < params.size(); i++) {
            String name = params.get(i).getName();
            String paramValue = params.get(i).getValue();
            if (name.equals(param) && paramValue.equals(value)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the first raw value for the name, or null when absent. Hash parameters count, so
     * updateTitle and checkZnmh see values after '#'.
     */
    public String getParam(String url, String param) {
        List<WebParam> params = parasParams(url);
        for (int i = 0; i < params.size(); i++) {
            String name = params.get(i).getName();
            String paramValue = params.get(i).getValue();
            if (name.equals(param)) {
                return paramValue;
            }
        }
        return null;
    }

    /**
     * -1 means no click has been timed yet; onCreate sets it when the start URL loads.
     */
    private long lastTime = -1;

    /**
     * On the first fix it sends moveTo(lng,lat,0) when the page asks for location and stores the
     * address. It also uploads coordinates from CoordinateConverter, which differ from the raw
     * ones sent to the page. Later fixes send moveTo(...,1). For key "cs_jlwb" updates stop after
     * the first callback.
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (isFirstLoc) {

                // 坐标转换
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(latLng);
                isFirstLoc = false;
                if (isLocationRequired(webView.getUrl())) {
                    webView.loadUrl("javascript:moveTo(" + location.getLongitude() + "," + location.getLatitude() + ",0)");
                }
                LatLng desLatLng = converter.convert();
                sendCreateInfoUpload(desLatLng.latitude + "", desLatLng.longitude + "");
                addrStr = location.getAddrStr();
                Log.d("", "当前地址=" + addrStr);
            } else {
                if (isLocationRequired(webView.getUrl())) {
                    webView.loadUrl("javascript:moveTo(" + location.getLongitude() + "," + location.getLatitude() + ",1)");
                }
            }

            if (key != null && key.equals("cs_jlwb")) {
                mLocationClient.stop();
            }
        }

    }

    /**
     * Routes the system back key through the same history steps as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        back();
    }


    /**
     * With more than one activity in the app's list it does a normal back. Otherwise it opens
     * LoginActivity in a new task and finishes, so the user is not left with no screen. The module
     * exit is recorded in both cases.
     */
    public void msgBack() {
        Activity extendAct = null;
        for(Activity a:IpApplication.getInstance().getActivityList()){
            if(a instanceof LeaderLoginPreActivity||a instanceof MainActivity||a instanceof LoginActivity){
                extendAct = a;
                break;
            }
        }
        if(IpApplication.getInstance().getActivityList().size()>1){
            RecordManager.getInstance(this).addModuleInOrOut(false, key, "", "");  
            super.onBackPressed();
        }else{
            Intent intent = new Intent(this.getApplicationContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            RecordManager.getInstance(this).addModuleInOrOut(false, key, "", "");
            finish();
        }
    }

    /**
     * Sends the converted coordinates and module key as request 2708. No branch of onPostHandle
     * here handles that id.
     */
    private void sendCreateInfoUpload(String simplelatitude, String simplelongitude) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("latitude", simplelatitude);
        params.put("longitude", simplelongitude);
        params.put("moudlekey", key);
        http.sendEncryptedRequest(2708, params);
    }
    /**
     * 分享发送到服务器加分
     */
    final void sendAddShareScore() {
        // Sends the module key as request 2913 through a separate manager whose replies go to
        // MHandler.
        HttpRequestManager request = new HttpRequestManager(this, MHandler);
        Map<String, String> params = new HashMap<String, String>();
        params.put("shareKey", key);
        request.sendEncryptedRequest(2913, params);
    }
    
    /**
     * Replaces steps=-1 with the URL-encoded result of CryptoUtils.encrypt, keyed by the user id.
     * The plaintext is "$|os|model|flag|records", where flag is 1 when a SensorManager is
     * available. Example: "a?steps=-1" becomes "a?steps=<encoded>". If encoding fails, the URL
     * comes back without the replacement.
     */
    private String addSteps(String moduleUrl){
	    String url = this.url;
	    if(url.contains("steps=-1")){
	        try {
	            String source = "$"+"|"+IpApplication.getInstance().getOsVersion()+"|"+IpApplication.getInstance().getDeviceModel()+"|";
	            SensorManager mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
	            if(mSensorManager==null){
	                source += "0";
	            }else{
	                source += "1";
	            }
	            source += "|"+StepManager.getStepRecords(this);
	            String rawStr = CryptoUtils.encrypt(source, IpApplication.getInstance().getUserId_2());
                String encodedStr = URLEncoder.encode(rawStr, "utf-8");
	            url = this.url.replace("steps=-1", "steps="+encodedStr);
            } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
            }
	    }
	    return url;
	 }
    
}
