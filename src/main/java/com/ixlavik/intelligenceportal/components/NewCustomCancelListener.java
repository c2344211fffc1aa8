/*
 * Handles the cancel button of the custom dialog: dismisses it and runs no callback, so cancelling
 * notifies nobody.
 */
package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.view.View;

final class NewCustomCancelListener implements View.OnClickListener {
	final NewCustomDialog customDialog;
	final Dialog dialog;

	NewCustomCancelListener(NewCustomDialog customDialog, Dialog dialog) {
		this.customDialog = customDialog;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();

	}
}
