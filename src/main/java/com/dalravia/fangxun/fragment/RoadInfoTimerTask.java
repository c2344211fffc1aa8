/*
 * Timer task that acts only while the traffic layer is selected. It then requests a new timestamp
 * through getTimeStamp when the network is up, or posts the no-network toast otherwise.
 */
package com.dalravia.fangxun.fragment;

import com.dalravia.fangxun.R;
import com.dalravia.operation.HttpsOperaton;

import java.util.TimerTask;

class RoadInfoTimerTask extends TimerTask {
	final RoadInfoHandler handler;
	RoadInfoTimerTask(RoadInfoHandler handler)
	{
		this.handler = handler;
	}
	@Override
	public void run() {
		if(handler.activity.checkedRadioButton==R.id.rb_traffic){
			if(HttpsOperaton.checkNetWorkStatus(handler.activity))
			{
				handler.activity.getTimeStamp();
			}
			else
			{
				// Timer ticks run off the UI thread, so the toast is posted with runOnUiThread.
				handler.activity.runOnUiThread(new NetworkErrorRunnable(this));
			}
		}
	}
}
