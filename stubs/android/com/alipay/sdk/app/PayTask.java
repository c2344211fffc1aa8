/* Stand-in for the Alipay payment SDK's PayTask (a billing service, not rebuilt): no order is ever
   paid here; pay() answers the SDK's "order not paid" result (resultStatus 4000). */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
