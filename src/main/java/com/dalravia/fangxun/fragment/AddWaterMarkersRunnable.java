/*
 * Runnable that reads waterInfoList when it runs, not at construction, and passes it to
 * addWaterMarker.
 */
package com.dalravia.fangxun.fragment;

class AddWaterMarkersRunnable implements Runnable {
	final FangxunBaiduMapActivity activity;
	AddWaterMarkersRunnable(FangxunBaiduMapActivity activity)
	{		
		this.activity = activity;
	}
	@Override
	public void run()
	{		
		activity.addWaterMarker(activity.waterInfoList);
	}
}
