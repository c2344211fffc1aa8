/* Stand-in for ShareSDK's WeChat callback screen (see cn.sharesdk.framework.ShareSDK): WeChat starts it
   with a request; the app decides what to do with the message. No WeChat runs here, so it gets none. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
