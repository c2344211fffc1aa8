/*
 * Handles the OK button of the tip dialog: runs the first callback when present, while the dialog
 * is still showing, and then always dismisses.
 */
package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.view.View;

final class ConfirmTipOkListener implements View.OnClickListener {
	final ConfirmTipDialog tipDialog;
	final Dialog dialog;

	ConfirmTipOkListener(ConfirmTipDialog confirmtipDialog, Dialog dialog) {
		this.tipDialog = confirmtipDialog;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (tipDialog.firstCallback != null) {
			tipDialog.firstCallback.Onclick();
		}
		dialog.dismiss();

	}
}
