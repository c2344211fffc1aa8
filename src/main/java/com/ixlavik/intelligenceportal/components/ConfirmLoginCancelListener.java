/*
 * Handles the cancel button of the login confirmation dialog: it runs the dialog's second callback
 * when one is set, hides the soft keyboard, then dismisses the dialog.
 */
package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ConfirmLoginCancelListener implements View.OnClickListener {
	final ConfirmLoginDialog loginDialog;
	final Dialog dialog;

	ConfirmLoginCancelListener(ConfirmLoginDialog confirmloginDialog,
			Dialog dialog) {
		this.loginDialog = confirmloginDialog;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (loginDialog.secondCallback != null) {
			loginDialog.secondCallback.Onclick();
		}
		// The clicked view's window token picks the window whose keyboard is hidden;
		// HIDE_NOT_ALWAYS keeps a keyboard that was opened with SHOW_FORCED.
		InputMethodManager imm = (InputMethodManager) loginDialog.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		dialog.dismiss();

	}
}
