/*
 * Runnable that calls getTimeStamp on the connection-change receiver's activity to fetch the road
 * network data again.
 */
package com.dalravia.realtimeroadstatus;

class ConnectionChangeTask implements Runnable {
	final MainActivity.ConnectionChangeReceiver	receiver;

	ConnectionChangeTask(MainActivity.ConnectionChangeReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		// 重新获取路网基础信息
		receiver.mainActivity.getTimeStamp();
	}
}
