/*
 * Turns Alipay results posted to the activity's thread into callbacks on the activity. Code 0
 * passes its raw string through with status "0". Code 1 parses a result string, shows a toast for
 * its status, and forwards status, info and extra info. Code 2 reports error "00000". Other codes
 * are ignored.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.pay.PayResult;

/**
 * 支付宝支付回调
 *
 */
class AliPayHandler extends Handler {
    final MoudleWebActivity activity;

    AliPayHandler(MoudleWebActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.aliPayCallback("0", (String) msg.obj, "");
                break;
            case 1:
                // msg.obj is the raw result string, and PayResult splits it into the status, info
                // and extra fields read below.
                PayResult payResult = new PayResult((String) msg.obj);

                String resultInfo = payResult.getResultInfo();
                // TextUtils.equals finds a null status equal to neither "9000" nor "8000", so a
                // null status gets the failure toast.
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    // 其余状态视为支付失败
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

                }
                // The callback runs after the toast for every status, so the page receives "9000",
                // "8000" or any failure status unchanged.
                activity.aliPayCallback(resultStatus, resultInfo, payResult.getExtraInfo());
                break;
            case 2:
                activity.payError("00000", "");
                break;
            default:
                break;
        }
    }
}
