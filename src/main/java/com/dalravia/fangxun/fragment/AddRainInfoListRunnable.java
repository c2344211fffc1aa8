/*
 * Runnable that passes rainInfoList to addRainMarker; AddRainInfosRunnable feeds the same method
 * from rainInfos instead.
 */
package com.dalravia.fangxun.fragment;

class AddRainInfoListRunnable implements Runnable {
	final FangxunBaiduMapActivity activity;
	AddRainInfoListRunnable(FangxunBaiduMapActivity activity)
	{		
		this.activity = activity;
	}
	@Override
	public void run()
	{		
		activity.addRainMarker(activity.rainInfoList);
	}
}
