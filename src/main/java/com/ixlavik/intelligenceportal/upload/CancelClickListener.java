/*
 * Click handler for the upload dialog's cancel area. It posts message 10, the code CancelHandler
 * treats as cancel, to the dialog's handler.
 */
package com.ixlavik.intelligenceportal.upload;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final UploadProgressDialog dialog;

	CancelClickListener(UploadProgressDialog progressDialog) {
		this.dialog = progressDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.handler.sendEmptyMessage(10);
	}
}
