/*
 * Handles the right button of the correction dialog: runs the second callback if set, then
 * dismisses; nothing is read from the dialog's text.
 */
package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.view.View;

final class CorrectErrorCancelListener implements View.OnClickListener {
	final CorrectErrorDialog errorDialog;
	final Dialog dialog;

	CorrectErrorCancelListener(CorrectErrorDialog correcterrorDialog, Dialog dialog) {
		this.errorDialog = correcterrorDialog;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (errorDialog.secondCallback != null) {
			errorDialog.secondCallback.Onclick();
		}
		dialog.dismiss();

	}
}
