/* Stand-in for the BestPay payment SDK's PaymentTask (a billing service, not rebuilt): pay() opens the
   stand-in checkout PaymentActivity for request 1000, which answers unpaid. */
package com.galtaria.app;

import android.app.Activity;
import android.content.Intent;

import java.util.Hashtable;
import java.util.Map;

public class PaymentTask {
    static final int REQUEST_PAY = 1000;
    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(Hashtable<String, String> params) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        for (Map.Entry<String, String> e : params.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
