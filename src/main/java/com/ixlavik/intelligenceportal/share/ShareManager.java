/*
 * Single shared object that starts sharing flows for an activity. The init methods record the
 * activity, the share key and a mode, then either send an encrypted share request at once or show
 * the imgShare button with a listener that sends it on tap. The two button variants that set mode
 * 1 capture the screen first. Requests go through HttpRequestManager with this manager's
 * ShareHandler, which is given this manager, so replies come back to it. showShareDialog builds an
 * OnekeyShare dialog on the same handler, and reportShare sends a second request type with the
 * stored key.
 */
package com.ixlavik.intelligenceportal.share;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.tool.onekeyshare.OnekeyShare;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.dalravia.fangxun.R;

import java.util.HashMap;
import java.util.Map;

public final class ShareManager
{
  private static ShareManager instance;
  /**
   * Every init call overwrites these fields. sendShareRequest uses the activity from the most
   * recent init, even when an older button's listener triggers it.
   */
  BaseActivity activity;
  String shareKey;
  String extraInfoOne;
  String extraInfoTwo;
  String extraInfoThree;
  String firstValue;
  String secondValue;
  String thirdValue;
  /**
   * Stays -1 until an init runs, then is 0 for plain requests, 1 for the screen-capture buttons
   * and 2 when extra values are attached.
   */
  int mode = -1;
  /**
   * Created once per manager and passed to every request and dialog, so all replies arrive on it.
   */
  Handler handler = new ShareHandler(this);
  
  // Sends request 2913 carrying the manager's current share key
  static void reportShare(ShareManager manager)
  {
    HttpRequestManager httpRequestManager = new HttpRequestManager(manager.activity, manager.handler);
    Map<String, String> paramsMap = new HashMap<String, String>();
    // This request sends the key as shareKey, while sendShareRequest sends it as sharekey.
    paramsMap.put("shareKey", manager.shareKey);
    httpRequestManager.sendEncryptedRequest(2913, paramsMap);
  }
  
  /** 实名用户分享完成后的提示 */
  final void showRealNameTip()
  {
    if (activity != null) {
      android.widget.Toast.makeText(activity, "分享成功", android.widget.Toast.LENGTH_SHORT).show();
    }
  }

  public static ShareManager getInstance()
  {
    if (instance == null) {
      instance = new ShareManager();
    }
    return instance;
  }
  
  public final void initShare(BaseActivity activity, String shareKey)
  {
    this.mode = 0;
    this.shareKey = shareKey;
    this.activity = activity;
    sendShareRequest(shareKey);
  }
  
  public final void initShareWithExtras(BaseActivity activity, String shareKey, String firstValue, String secondValue, String thirdValue)
  {
    // The three values are only stored here. The request sent below carries just the key.
    this.extraInfoOne = firstValue;
    this.extraInfoTwo = secondValue;
    this.extraInfoThree = thirdValue;
    this.mode = 2;
    this.shareKey = shareKey;
    this.activity = activity;
    sendShareRequest(shareKey);
  }
  
  public final void initShareButton(BaseActivity activity, String shareKey)
  {
    this.mode = 0;
    this.shareKey = shareKey;
    this.activity = activity;
    // The activity's layout must contain an ImageView with id imgShare. The button is made
    // visible, and nothing is sent until it is tapped.
    ImageView shareImageView = (ImageView)activity.findViewById(R.id.imgShare);
    shareImageView.setVisibility(View.VISIBLE);
    shareImageView.setOnClickListener(new ShareKeyClickListener(this, shareKey));
  }
  
  public final void initShareButtonWithCapture(BaseActivity activity, View[] maskedViewsTop, String shareKey)
  {
    this.mode = 1;
    this.shareKey = shareKey;
    this.activity = activity;
    ImageView shareImageView = (ImageView)activity.findViewById(R.id.imgShare);
    shareImageView.setVisibility(View.VISIBLE);
    shareImageView.setOnClickListener(new ScreenCaptureShareClickListener(this, activity, maskedViewsTop, shareKey));
  }
  
  public final void initShareButtonWithMaskedCapture(BaseActivity activity, View[] maskedViewsTop, String shareKey, View[] maskedViewsBotom)
  {
    this.mode = 1;
    this.shareKey = shareKey;
    this.activity = activity;
    ImageView shareImageView = (ImageView)activity.findViewById(R.id.imgShare);
    shareImageView.setVisibility(View.VISIBLE);
    shareImageView.setOnClickListener(new MaskedScreenCaptureShareClickListener(this, activity, maskedViewsTop, maskedViewsBotom, shareKey));
  }
  
  public final void initShareIfKey(BaseActivity activity, String shareKey)
  {
    // A null or empty key leaves all state unchanged and sends nothing.
    if ((shareKey != null) && (!shareKey.equals("")))
    {
      this.mode = 0;
      this.shareKey = shareKey;
      this.activity = activity;
      sendShareRequest(shareKey);
    }
  }
  
  public final void showShareDialog(Context context, String title, String text, String url)
  {
    OnekeyShare oks = new OnekeyShare(handler);
    
    oks.setNotification(com.ixlavik.zxing.client.android.R.drawable.icon, "我的南京");
    oks.setAddress("12345678901");
    
    oks.setTitle(title);
    oks.setText(text);
    oks.setImageData(BitmapFactoryInstrumentation.decodeResource(context.getResources(), com.ixlavik.intelligenceportal_gaochun.R.drawable.icon_share));
    oks.setUrl(url);
    
    oks.setLatitude(23.056082F);
    oks.setLongitude(113.38571F);
    oks.setSilent(false);
    // Sina and Tencent Weibo are hidden from the platform list, and SSO is turned off for
    // authorization.
    oks.addHiddenPlatform(SinaWeibo.NAME);
    oks.addHiddenPlatform(TencentWeibo.NAME);
    oks.disableSSOWhenAuthorize();
    oks.show(context);
  }
  
  final void sendShareRequest(String shareKey)
  {
    // Builds a new HttpRequestManager on each call, bound to the current activity and the shared
    // handler, and sends request 2907 with the key under sharekey.
    HttpRequestManager httpRequestManager = new HttpRequestManager(this.activity, this.handler);
    Map<String, String> paramsMap = new HashMap<String, String>();
    paramsMap.put("sharekey", shareKey);
    httpRequestManager.sendEncryptedRequest(2907, paramsMap);
  }
}
