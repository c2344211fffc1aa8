/*
 * Runnable, posted to the UI thread by RoadInfoTimerTask, that shows the no-network toast using
 * the activity reached through the task's handler.
 */
package com.dalravia.fangxun.fragment;

import android.widget.Toast;

import com.dalravia.fangxun.R;

class NetworkErrorRunnable implements Runnable {
	final RoadInfoTimerTask task;
	NetworkErrorRunnable(RoadInfoTimerTask task)
	{
		this.task = task;
	}
	@Override
	public void run() {
		Toast.makeText(task.handler.activity, R.string.err_msg_not_network, Toast.LENGTH_SHORT).show();
	}
}
