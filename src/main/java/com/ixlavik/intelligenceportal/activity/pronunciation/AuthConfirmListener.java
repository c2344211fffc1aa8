/*
 * Click handler for the confirm button of an authorization dialog. It sends the status code,
 * message and params it was built with to the activity, then cancels the dialog.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.app.Dialog;
import android.view.View;

/**
 * 授权确认
 *
 */
class AuthConfirmListener implements View.OnClickListener {
	final MoudleWebActivity activity;
	final String stateCode;
	final String stateMes;
	final String params;
	final Dialog dialog;

	AuthConfirmListener(MoudleWebActivity activity, String stateCode,
			String stateMes, String params, Dialog dialog) {
		this.activity = activity;
		this.stateCode = stateCode;
		this.stateMes = stateMes;
		this.params = params;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The callback runs before cancel, so the activity handles the result while the dialog is
		// still showing.
		activity.authoryCallback(stateCode, stateMes, params);
		dialog.cancel();
	}
}
