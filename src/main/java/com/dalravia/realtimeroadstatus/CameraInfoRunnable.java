/*
 * Background task that fetches camera info over HTTP and posts the result to handler3 with arg1
 * set to 1. On any exception it instead sends errMsgHandler a message whose arg1 is the
 * camera-position error string id.
 */
package com.dalravia.realtimeroadstatus;

import android.os.Message;

import com.dalravia.operation.Operaton;

class CameraInfoRunnable implements Runnable {
	final MainActivity	mainActivity;

	CameraInfoRunnable(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void run() {
		try {
			String result = Operaton.requestByHttpGetCameraInfo();
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = result;
			mainActivity.handler3.sendMessage(msg);
		} catch (Exception e) {
			// 向界面提示网络错误消息
			Message msg2 = mainActivity.errMsgHandler.obtainMessage();
			msg2.arg1 = R.string.err_msg_get_camera_pos;
			mainActivity.errMsgHandler.sendMessage(msg2);
		}
	}
}
