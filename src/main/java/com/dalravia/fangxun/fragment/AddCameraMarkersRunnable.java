/*
 * Runnable that reads the activity's camera list when it runs, not when built, and passes it to
 * addCameraMarker.
 */
package com.dalravia.fangxun.fragment;

class AddCameraMarkersRunnable implements Runnable {
	final FangxunBaiduMapActivity activity;
	AddCameraMarkersRunnable(FangxunBaiduMapActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void run()
	{
		activity.addCameraMarker(activity.m_CameraList);
		
	}
}
