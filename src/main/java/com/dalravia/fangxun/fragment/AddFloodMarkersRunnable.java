/*
 * Runnable that passes the activity's floodInfos to addFloodMarker, reading the field when it runs
 * rather than at construction.
 */
package com.dalravia.fangxun.fragment;

class AddFloodMarkersRunnable implements Runnable {
	final FangxunBaiduMapActivity activity;
	AddFloodMarkersRunnable(FangxunBaiduMapActivity activity)
	{		
		this.activity = activity;
	}
	@Override
	public void run()
	{		
		activity.addFloodMarker(activity.floodInfos);
	}
}
