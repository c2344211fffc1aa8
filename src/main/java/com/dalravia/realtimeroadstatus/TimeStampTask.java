/*
 * Timer task that calls getTimeStamp when the network is up. Otherwise it posts NoNetworkToast
 * through runOnUiThread, because the task runs on the timer's own thread.
 */
package com.dalravia.realtimeroadstatus;

import com.dalravia.operation.Operaton;

import java.util.TimerTask;

class TimeStampTask extends TimerTask {
	final TimeStampHandler	timeStampHandler;

	TimeStampTask(TimeStampHandler timeStampHandler) {
		this.timeStampHandler = timeStampHandler;
	}

	public void run() {
		if (Operaton.checkNetWorkStatus(timeStampHandler.mainActivity)) {
			timeStampHandler.mainActivity.getTimeStamp();
		} else {
			timeStampHandler.mainActivity.runOnUiThread(new NoNetworkToast(this));
		}
	}
}
