/*
 * Runnable that, when run, passes the activity's current m_CameraList to its addCameraMarker
 * method.
 */
package com.dalravia.realtimeroadstatus;

class AddCameraMarkerRunnable implements Runnable {
	final MainActivity	mainActivity;

	AddCameraMarkerRunnable(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void run() {
		mainActivity.addCameraMarker(mainActivity.m_CameraList);
	}
}
