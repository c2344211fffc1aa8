/*
 * Runnable that reads the activity's defensive area list at run time and hands it to
 * addDefensiveArea.
 */
package com.dalravia.fangxun.fragment;

class AddDefensiveAreaRunnable implements Runnable {
	final FangxunBaiduMapActivity activity;
	AddDefensiveAreaRunnable(FangxunBaiduMapActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {		
		activity.addDefensiveArea(activity.defensiveAreaInfoList);
	}

}
