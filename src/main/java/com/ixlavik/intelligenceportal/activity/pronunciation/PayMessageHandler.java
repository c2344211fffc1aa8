/*
 * Handles a payment order result on the activity's thread, first closing the activity's popup
 * dialog if it is showing. Code 0 passes a params table to the activity's task to pay. Code 1
 * reports "0" with an order failure message through the bestPay callback.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.os.Handler;
import android.os.Message;

import java.util.Hashtable;

class PayMessageHandler extends Handler {
    final MoudleWebActivity activity;

    PayMessageHandler(MoudleWebActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {

        // The dialog is closed for every message, including unknown codes that do nothing else.
        if (activity.mPopupDialog != null && activity.mPopupDialog.isShowing()) {
            activity.mPopupDialog.dismiss();
        }

        switch (msg.what) {

            case 0:
                // For code 0, msg.obj must be a Hashtable of order params, or the cast throws.
                Hashtable params = (Hashtable) msg.obj;
                activity.task.pay(params);
                break;
            case 1:

                activity.bestPayCallback("0","下单失败");
                break;

            default:
                break;
        }

    }

}
