/*
 * Turns a byte count into a whole percent of the task's totalSize and publishes it. For example,
 * 2500 of 10000 bytes gives 25.
 */
package com.ixlavik.intelligenceportal.upload;

final class ProgressReporter implements ProgressListener2 {
	final UploadImageTask task;

	ProgressReporter(UploadImageTask task) {
		this.task = task;
	}

	@Override
	public final void onProgress(long progress) {
		task.publish(new Integer[] { Integer.valueOf((int) ((float) progress
				/ task.totalSize * 100.0F)) });
	}
}
