/*
 * Cancel button of the payment confirm popup. It reports error code "00003" to the activity, then
 * dismisses the popup.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

/**
 * 支付取消事件
 *
 */
class PayCancelListener implements View.OnClickListener {
	final MoudleWebActivity activity;

	PayCancelListener(MoudleWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payError("00003", "");
		activity.popPayConfrimWindow.dismiss();
	}
}
