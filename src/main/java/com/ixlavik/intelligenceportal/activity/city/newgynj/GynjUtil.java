/*
 * Builds a share card for the page shown in a WebView. share() copies the page URL to the
 * clipboard, takes an id out of that URL and starts an InfoUploadThread that requests
 * SHARE_INFO_URL plus that id. The reply comes back through MHandler, which opens the share dialog
 * via showShare only when both weburl and imgurl are present. A URL with no usable id is reported
 * through shareOnServer with request code 2706, and that call needs GynjTabActivity.getInstance()
 * to hold an HTTP manager. One instance is cached in a static field, and its context is used by
 * both the handler and share().
 */
package com.ixlavik.intelligenceportal.activity.city.newgynj;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.activity.tool.onekeyshare.OnekeyShare;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.net.InfoUploadThread;
import com.ixlavik.zxing.client.android.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GynjUtil {
    /** 分享图片信息接口: 系统属性 gynj.share, 默认为原地址 */
    static final String SHARE_INFO_URL = System.getProperty("gynj.share",
            "http://gov-service.example:8081/12345/GynjAppInterface?id=");
    private static GynjUtil gynjUtil;
    final Context mContext;
    
    /**
     * A no-argument Handler binds to the looper of the thread that constructs this object, so the
     * first getInstance call must run on a thread with a looper, such as the main thread. Case 5
     * expects the reply body as a String in obj. Case 6 only shows a failure toast, and other
     * codes are ignored.
     */
    Handler MHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case 5:
                String result5 = (String) msg.obj;
                try {
                    JSONObject j = JSONObjectInstrumentation.init(result5);
                    // The non-short-circuit | reads both fields. If either one is missing or
                    // empty, optString gives "", the toast is shown and the dialog is not opened.
                    if("".equals(j.optString("weburl")) | "".equals(j.optString("imgurl"))){
                        Toast.makeText(mContext, "服务器返回异常", Toast.LENGTH_LONG).show();
                        return;
                    }else {
                        // The description fills both the title and the text slots. No platform is
                        // fixed, so the user picks one in the dialog.
                        showShare(mContext, false, j.optString("discription"), j.optString("discription"), null, j.optString("weburl"),
                                j.optString("imgurl"));
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, "服务器返回异常", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
            case 6:
                Toast.makeText(mContext, "图片信息获取失败", Toast.LENGTH_LONG).show();
                break;
        }
        }
    }; 
    
    
    public GynjUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only the first context is kept. Later calls return the same object and ignore their
     * argument.
     */
    public static GynjUtil getInstance(Context mContext){
        if( gynjUtil ==null){
            gynjUtil = new GynjUtil(mContext);
        }
        return gynjUtil;
    }
    
    public void share(WebView mWebView) {
        mWebView.setDrawingCacheEnabled(true);
        mWebView.buildDrawingCache();
        mWebView.getDrawingCache();
      
        ClipboardManager m = (ClipboardManager) mWebView.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        
        m.setText(mWebView.getUrl());
        String url  = mWebView.getUrl();

        // A URL such as .../page?type=jpg&id=42 splits on "id=" into two parts, so the request
        // goes to SHARE_INFO_URL + "42". With no "id=", the split has one part and the failure is
        // reported instead.
        if(url.contains("type=jpg")){
            if( url.split("id=").length < 2){
                shareOnServer(url, "", 0, "", 1, "分享失败，url 格式不合法");
                return;
            }
            String temp = SHARE_INFO_URL+url.split("id=")[1];
            InfoUploadThread info = new InfoUploadThread(mContext, MHandler, temp);
            info.start();
            
        }else if(url.contains("_ext")){
            // For .../news_123_ext.html, the text before "_ext" is .../news_123. Its last path
            // segment, news_123, splits on "_" into news and 123, and 123 becomes the id.
            String[] temp = url.split("_ext")[0].split("/");
            if( temp[temp.length-1].split("_").length < 2){
                shareOnServer(url, "", 0, "", 1, "分享失败，url 格式不合法");
                Toast.makeText(mContext, "分享失败，请稍后再试！", Toast.LENGTH_LONG).show();
                return;
            }
            
            String requestUrl = SHARE_INFO_URL+
                    temp[temp.length-1].split("_")[1];
            InfoUploadThread info = new InfoUploadThread(mContext, MHandler, requestUrl);
            info.start();
        }else{
            shareOnServer(url, "", 0, "", 1, "分享失败，url 格式不合法");
            Toast.makeText(mContext, "分享失败，请稍后再试！", Toast.LENGTH_LONG).show();
            return;
        }
        
    }
    
    /**
     * Shares without the dialog. platform is the name passed to ShareSDK.getPlatform, and the
     * content goes out as a web page link with the given image.
     */
    public static void shareWX(String title, String text, String platform, String url, String imageUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        
        Platform wx = ShareSDK.getPlatform(platform);
        wx.share(sp);
    }

    public static void showShare(Context mContext, boolean silent, String platform, String axplatform, String type, String weburl,
            String imgurl) {
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.icon, "我的南京");
        oks.setAddress("12345678901");
        oks.setTitle(platform);
        oks.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID"
                + "&from=mqq&actionFlag=0&params=pname=com.ixlavik.intelligenceportal&versioncode=31&actionflag=0&channelid=");
        oks.setText(axplatform);
        oks.setImagePath("/storage/sdcard0/DCIM/Carmera/1410908702381.jpg");
        oks.setImageUrl(imgurl);

        oks.setUrl(weburl);
        oks.setLatitude(23.056082f);
        oks.setLongitude(113.38571f);
        oks.setSilent(silent);
        // A null type leaves the platform choice to the user, while a name sends the share
        // straight to that platform. Both Weibo platforms are hidden from the list in either case.
        if (type != null) {
            oks.setPlatform(type);
        }
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);
        oks.disableSSOWhenAuthorize();

        oks.show(mContext);
    }
    
   
    /**
     * Sends a share outcome to the server under request code 2706. The talkabout argument goes out
     * under the key description, while the talkabout key itself is always empty. share is sent as
     * target, and isexception is sent as its decimal string.
     */
    public static void shareOnServer( String weburl, String imgurl, int share, String talkabout, 
            int isexception, String errorinfo) {
        HttpRequestManager http = GynjTabActivity.getInstance().getHttp();
        Map<String, String> interfaceParamMap = new HashMap<String, String>();
        interfaceParamMap.put("currenttime", new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss").format(new Date(System.currentTimeMillis())));
        interfaceParamMap.put("weburl", weburl);
        interfaceParamMap.put("imgurl", imgurl);
        interfaceParamMap.put("talkabout", "");
        interfaceParamMap.put("target", String.valueOf(share));
        interfaceParamMap.put("isexception", String.valueOf(isexception));
        interfaceParamMap.put("errorinfo", errorinfo);
        interfaceParamMap.put("description", talkabout);

        http.sendEncryptedRequest(2706, interfaceParamMap);
    }
    
    /**
     * Returns the full printed stack trace as text, or null when e is null.
     */
    public static String getExceptionString(final Exception e) {
        if (e == null)
            return null;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }
}
