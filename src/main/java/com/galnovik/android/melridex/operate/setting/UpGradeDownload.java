/*
 * Connects a MelridexDownload to an UpgradeOperate.DownloadUpGradeTask by publishing the
 * download's progress and its end result on that task. The task sits in a static field shared by
 * every instance, and each new construction replaces it.
 */
package com.galnovik.android.melridex.operate.setting;

import android.content.Context;

import com.galnovik.android.melridex.http.MelridexDownload;

import java.io.File;

class UpGradeDownload extends MelridexDownload {
	static UpgradeOperate.DownloadUpGradeTask task;

	UpGradeDownload(UpgradeOperate.DownloadUpGradeTask downloadUpGradeTask,
			Context context, String url, File file) {
		super(context, url, running(downloadUpGradeTask, file));
	}

	/** The download runs in the super constructor and calls back from there, so the task is kept first. */
	private static File running(UpgradeOperate.DownloadUpGradeTask downloadUpGradeTask, File file) {
		task = downloadUpGradeTask;
		return file;
	}

	/**
	 * Both outcomes publish the downEndFail marker; the second value, 0 for failure and 1 for
	 * success, tells them apart.
	 */
	public void reSuccess(boolean sucess) {
		if (!sucess) {
			task.publishProgress(task.downEndFail, 0);
		} else {
			task.publishProgress(task.downEndFail, 1);
		}
	}

	public void reProgress(int progress, int status, String strStatus) {
		// The status text is stored on the task before publishing, so the progress update can read
		// it.
		task.message = strStatus;
		task.publishProgress(task.downIng, progress, status);
	}
}
