/* Stand-in for the Alipay payment SDK's pay call (a payment service): no Alipay app or server is
   reached, so every order comes back unpaid, in the SDK's result form
   "resultStatus={..};memo={..};result={..}" with status 6001 (the payer left without paying). */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
