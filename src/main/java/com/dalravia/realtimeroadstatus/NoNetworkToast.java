/*
 * Runnable that TimeStampTask posts to the UI thread to show the no-network toast on the main
 * activity.
 */
package com.dalravia.realtimeroadstatus;

import android.widget.Toast;

class NoNetworkToast implements Runnable {
	final TimeStampTask	timeStampTask;

	NoNetworkToast(TimeStampTask timeStampTask) {
		this.timeStampTask = timeStampTask;
	}

	public void run() {
		Toast.makeText(timeStampTask.timeStampHandler.mainActivity, R.string.err_msg_not_network,
			Toast.LENGTH_SHORT).show();
	}
}
