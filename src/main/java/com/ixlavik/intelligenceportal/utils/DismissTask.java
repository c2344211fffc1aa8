/*
 * Runnable that SuccessDialog posts with a delay; run only calls dismiss on the dialog it was
 * built with.
 */
package com.ixlavik.intelligenceportal.utils;

import android.app.Dialog;

final class DismissTask implements Runnable {
	final SuccessDialog outer;

	final Dialog dialog;

	DismissTask(SuccessDialog outer, Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.dismiss();
	}
}
