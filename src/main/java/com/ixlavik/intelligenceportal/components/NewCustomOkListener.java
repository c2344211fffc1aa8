/*
 * Handles the OK button of the custom dialog: runs its first callback, then dismisses the dialog.
 */
package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.view.View;

final class NewCustomOkListener implements View.OnClickListener {
	final NewCustomDialog customDialog;
	final Dialog dialog;

	NewCustomOkListener(NewCustomDialog customDialog, Dialog dialog) {
		this.customDialog = customDialog;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// There is no null check, so firstCallback must be set before OK can be pressed; if the
		// callback throws, dismiss below does not run.
		customDialog.firstCallback.Onclick();
		dialog.dismiss();

	}
}
