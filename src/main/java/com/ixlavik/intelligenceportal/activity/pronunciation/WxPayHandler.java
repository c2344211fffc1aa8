/*
 * Forwards a WeChat pay result to the activity. The message code, written as a decimal string, is
 * the result, so what -2 becomes "-2". msg.obj is ignored.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.os.Handler;
import android.os.Message;

/**
 * 微信支付
 *
 */
class WxPayHandler extends Handler {
    final MoudleWebActivity activity;

    WxPayHandler(MoudleWebActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        int wxPayCode = msg.what;
        activity.wxPayCallback(String.valueOf(wxPayCode));

    }
}
