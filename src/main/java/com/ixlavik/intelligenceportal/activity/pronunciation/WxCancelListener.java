/*
 * Cancel button of the WeChat confirm popup. It reports error "00002" to the activity, then
 * dismisses the popup.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

class WxCancelListener implements View.OnClickListener {
	final MoudleWebActivity activity;

	WxCancelListener(MoudleWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payError("00002", "");
		activity.popWxConfirmWindow.dismiss();
	}
}
