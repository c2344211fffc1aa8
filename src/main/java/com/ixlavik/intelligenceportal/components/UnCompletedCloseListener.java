/*
 * Handles the close button of UnCompletedDialog: it dismisses the dialog with no callback, so
 * closing has no other effect.
 */
package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.view.View;

final class UnCompletedCloseListener implements View.OnClickListener {
	final UnCompletedDialog unfinishedDialog;
	final Dialog dialog;

	UnCompletedCloseListener(UnCompletedDialog unfinishedDialog, Dialog dialog) {
		this.unfinishedDialog = unfinishedDialog;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();

	}
}
