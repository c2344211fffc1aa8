/*
 * Runnable started by StatusHandler on a new thread to call the activity's getTimeStamp.
 */
package com.dalravia.fangxun.fragment;

import android.util.Log;

class TimeStampRunnable implements Runnable {
	final StatusHandler handler;
	TimeStampRunnable(StatusHandler handler)
	{
		this.handler = handler;
	}
	@Override
	public void run() {
		Log.i("muzi", "------->");
		handler.activity.getTimeStamp();
	}

}
