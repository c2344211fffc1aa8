/*
 * Checks for a newer app version. run is overridden directly and calls upGradeStart itself.
 * upGradeStart uses choseServer to point the API session at the resolved server URL, then calls
 * checkUpGrade with the mobile platform string and the current version. The outcome is reported
 * through the AbstractOperation send methods.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.MelridexAPI;

/**
 * 检查新版本
 * 
 */
public class UpGradeRunnable extends AbstractOperation {

	public UpGradeRunnable(Bundle bundle, OperationListener listener) {
		super(21, bundle, listener);
	}

	@Override
	public void run() {
		MLog.d(getClass().getSimpleName(), "start UpGradeRunnable ");
		upGradeStart();
		MLog.d(getClass().getSimpleName(), "end UpGradeRunnable ");
	}

	/**
	 * before get info update, set the server url
	 */
	private void choseServer() {
		// Falls back to the app_server resource when no ping has set a URL.
		if (MelridexContext.mServerInfo.getUrl() == null) {
			MelridexContext.mApi.getSession().setAPISERVER(
					mService.getString(R.string.app_server));
		} else {
			String server = MelridexContext.mServerInfo.getUrl();
			MelridexContext.mApi.getSession().setAPISERVER(
				    server);
		}
	}

	/**
	 * start to get update info
	 */
	private void upGradeStart() {
		try {
			// Each short sleep throws InterruptedException if the thread was interrupted, which
			// ends the check with the stop-thread message.
			Thread.sleep(10);
			choseServer();
			MelridexAPI.UpGrade upGrade = MelridexContext.mApi.checkUpGrade(
					mService.getString(R.string.mobile),
					MelridexContext.mSystemInfo.getVersion());
			// A null result means no update, and is reported with code 0 and an empty message.
			if (upGrade == null) {

				sendNotOlayMsg(0, "");
				return;
			}
			Thread.sleep(10);
			sendSuccessMsg(null, upGrade);

		} catch (InterruptedException e2) {
			sendExceptionMsg(e2, mService.getString(R.string.stop_thread));
			e2.printStackTrace();
			MLog.d(getClass().getSimpleName(),
					"## checkGrade is Force stop");
		} catch (Exception e) {
			// Any other failure, including a null mApi, is reported as a network error and logged
			// with its message or a placeholder.
			sendExceptionMsg(e, mService.getString(R.string.net_error));
			e.printStackTrace();
			MLog.e(
					getClass().getSimpleName(),
					"## checkGrade error  "
							+ ((e.getMessage() == null) ? "none error message"
									: e.getMessage()));
		}

	}

	@Override
	protected void handleOperation() {
	}

}
