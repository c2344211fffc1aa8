/*
 * Runnable that passes rainInfos to addRainMarker, the same method AddRainInfoListRunnable feeds
 * from rainInfoList.
 */
package com.dalravia.fangxun.fragment;

class AddRainInfosRunnable implements Runnable {
	final FangxunBaiduMapActivity activity;
	AddRainInfosRunnable(FangxunBaiduMapActivity activity)
	{		
		this.activity = activity;
	}
	@Override
	public void run()
	{		
		activity.addRainMarker(activity.rainInfos);
	}
}
