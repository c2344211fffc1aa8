/*
 * Thread that calls the activity's RoadMapSet when started.
 */
package com.dalravia.fangxun.fragment;

class RoadMapSetThread extends Thread {
	final FangxunBaiduMapActivity activity;
	RoadMapSetThread(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	@Override
	public void run()
	{
		activity.RoadMapSet();
	}

}
