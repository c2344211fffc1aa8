/*
 * Runnable that reads the hazardous section list when it runs and passes it to the activity's
 * addHazardousSection.
 */
package com.dalravia.fangxun.fragment;

class AddHazardousSectionRunnable implements Runnable {
	final FangxunBaiduMapActivity activity;
	AddHazardousSectionRunnable(FangxunBaiduMapActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {

		
		activity.addHazardousSection(activity.hazardousSectionInfoList);
	}

}
