/*
 * Runnable that reads keyProjectInfos when it runs and passes it to the activity's addKeyProject.
 */
package com.dalravia.fangxun.fragment;

class AddKeyProjectRunnable implements Runnable {
	final FangxunBaiduMapActivity activity;
	AddKeyProjectRunnable(FangxunBaiduMapActivity activity)
	{		
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.addKeyProject(activity.keyProjectInfos);
		
	}
}
