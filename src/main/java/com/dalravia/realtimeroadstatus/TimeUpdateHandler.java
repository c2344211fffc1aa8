/*
 * Shows the received timestamp in tvUpdateTime on the handler's thread, then redraws the selected
 * road followed by the whole map state.
 */
package com.dalravia.realtimeroadstatus;

import android.os.Handler;
import android.os.Message;

class TimeUpdateHandler extends Handler {

	final MainActivity	mainActivity;

	TimeUpdateHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void handleMessage(Message msg) {
		String timestamp = msg.obj.toString();
		mainActivity.tvUpdateTime.setText(timestamp);
		mainActivity.redrawSelectedRoad();
		mainActivity.redrawMapState();
		super.handleMessage(msg);
	}
}
