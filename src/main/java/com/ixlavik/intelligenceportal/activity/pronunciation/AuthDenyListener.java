/*
 * Deny button of the authorization dialog. It reports status "-1" with a refusal message and empty
 * params to the activity, then cancels the dialog.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.app.Dialog;
import android.view.View;

/**
 * 授权拒绝事件
 *
 */
class AuthDenyListener implements View.OnClickListener {
	final MoudleWebActivity activity;
	final Dialog dialog;

	AuthDenyListener(MoudleWebActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.authoryCallback("-1", "用户拒绝授权", "");
		dialog.cancel();
	}
}
