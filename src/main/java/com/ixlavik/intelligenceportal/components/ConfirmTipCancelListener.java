/*
 * Handles the cancel button of the tip dialog: runs the second callback if one is set, then
 * dismisses, so the dialog closes even with no callback registered.
 */
package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.view.View;

final class ConfirmTipCancelListener implements View.OnClickListener {
	final ConfirmTipDialog tipDialog;
	final Dialog dialog;

	ConfirmTipCancelListener(ConfirmTipDialog confirmtipDialog, Dialog dialog) {
		this.tipDialog = confirmtipDialog;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (tipDialog.secondCallback != null) {
			tipDialog.secondCallback.Onclick();
		}
		dialog.dismiss();

	}
}
