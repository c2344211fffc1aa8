/*
 * On message 10, cancels its upload task with interruption and runs its cancel handling once.
 * Repeated messages find the task already cancelled, and other codes are ignored.
 */
package com.ixlavik.intelligenceportal.upload;

import android.os.Handler;
import android.os.Message;

final class CancelHandler extends Handler {
	final UploadImageTask task;

	CancelHandler(UploadImageTask task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;

		case 10:
			if (!task.isCancelled()) {
				task.cancel(true);
				task.handleCancel();
			}

			return;
		}
	}
}
