/*
 * Handles the left button of the correction dialog: fires the click callback, then the update
 * callback with the original argument text and the view's current text, then dismisses.
 */
package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.view.View;

final class CorrectErrorOkListener implements View.OnClickListener {
	final CorrectErrorDialog errorDialog;
	final Dialog dialog;

	CorrectErrorOkListener(CorrectErrorDialog correcterrorDialog, Dialog dialog) {
		this.errorDialog = correcterrorDialog;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (errorDialog.firstCallback != null) {
		    errorDialog.firstCallback.Onclick();
		}
		if (errorDialog.updateCallback != null) {
		    // If the text was left unchanged, oldText and newText have the same content, for
		    // example both "abc".
		    errorDialog.updateCallback.onUpdate(errorDialog.getArguments().getString("text"), errorDialog.getVoiceText());
		}
		dialog.dismiss();

	}
}
