/*
 * Runnable that reads the activity's waterInfos when it runs and passes them to
 * addWaterInsideMarker.
 */
package com.dalravia.fangxun.fragment;

class AddWaterInsideMarkersRunnable implements Runnable { 
	final FangxunBaiduMapActivity activity;
	AddWaterInsideMarkersRunnable(FangxunBaiduMapActivity activity)
	{		
		this.activity = activity;
	}
	@Override
	public void run()
	{		
		activity.addWaterInsideMarker(activity.waterInfos);
	}
}
