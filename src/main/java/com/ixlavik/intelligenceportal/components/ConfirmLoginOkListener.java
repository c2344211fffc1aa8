/*
 * Handles the OK button of the login confirmation dialog like the cancel handler, but runs the
 * first callback; the callback runs before the keyboard is hidden and the dialog dismissed.
 */
package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ConfirmLoginOkListener implements View.OnClickListener {
	final ConfirmLoginDialog loginDialog;
	final Dialog dialog;

	ConfirmLoginOkListener(ConfirmLoginDialog confirmloginDialog, Dialog dialog) {
		this.loginDialog = confirmloginDialog;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (loginDialog.firstCallback != null) {
			loginDialog.firstCallback.Onclick();
		}
		// getActivity() must return a live activity here, because its system service supplies the
		// InputMethodManager.
		InputMethodManager imm = (InputMethodManager) loginDialog.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		dialog.dismiss();

	}
}
