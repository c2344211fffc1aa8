/*
 * Confirm button of the payment confirm popup. It starts payment through the activity with the
 * payment type, key, params and sign captured when the popup was built.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

/**
 * 支付确认窗口事件
 *
 */
class PayConfirmListener implements View.OnClickListener {
	final MoudleWebActivity activity;
	final String paymentType;
	final String key;
	final String params;
	final String sign;

	PayConfirmListener(MoudleWebActivity activity, String paymentType, String key,
			String params, String sign) {
		this.activity = activity;
		this.paymentType = paymentType;
		this.key = key;
		this.params = params;
		this.sign = sign;
	}

	@Override
	public void onClick(View v) {
		// Payment is requested before the popup is dismissed, and the popup closes whatever
		// requestPay does.
		activity.requestPay(paymentType, key, params, sign);
		activity.popPayConfrimWindow.dismiss();
	}
}
