/*
 * Runnable that reads the activity's materialInfoList at run time and passes it to
 * addMaterialMarker.
 */
package com.dalravia.fangxun.fragment;

class AddMaterialMarkersRunnable implements Runnable {
	final FangxunBaiduMapActivity activity;
	AddMaterialMarkersRunnable(FangxunBaiduMapActivity activity)
	{		
		this.activity = activity;
	}
	@Override
	public void run()
	{		
		activity.addMaterialMarker(activity.materialInfoList);
	}
}
