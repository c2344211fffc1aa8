/*
 * Handler for RegisterOnLineSecondActivity that turns a message with what 0 into request 2965
 * through the activity's httpManger; other message codes are ignored.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

class RegisterOnLineSecondActivity$7 extends Handler {
    final RegisterOnLineSecondActivity activity;

    RegisterOnLineSecondActivity$7(RegisterOnLineSecondActivity registeronlinesecondactivity)
    {
        activity = registeronlinesecondactivity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what) {
        default:
            return;

        case 0:
            // obj must be a String auth code; the three edit fields supply the name, mobile number
            // and ID number as they read when the message is handled.
            String s = (String)message.obj;
            Map map = new HashMap();
            map.put("authCode", s);
            map.put("userName", activity.edit_alipay_name.getText().toString());
            map.put("mobileNum", activity.edit_alipay_tel.getText().toString());
            map.put("idNum", activity.edit_alipay_idnum.getText().toString());
            activity.httpManger.sendEncryptedRequest(2965, map);
            return;
        }
    }
}
