/*
 * Background job that fetches camera positions over HTTPS and hands the raw response to handler3
 * as msg.obj; on any exception it sends the camera-position error id in arg1 to errMsgHandler2
 * instead.
 */
package com.dalravia.fangxun.fragment;

import android.os.Message;

import com.dalravia.fangxun.R;
import com.dalravia.operation.HttpsOperaton;

class CameraInfoRunnable implements Runnable {
	final FangxunBaiduMapActivity activity;
	CameraInfoRunnable(FangxunBaiduMapActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {

		try {
			String cameraInfoOrigin = HttpsOperaton.requestByHttpGetCameraInfo();					
			Message msg = new Message();
			msg.arg1 =  Integer.valueOf(1);
			msg.obj = cameraInfoOrigin;
			activity.handler3.sendMessage(msg);	
		} catch (Exception e) {
			// obtainMessage takes a pooled Message already bound to errMsgHandler2, unlike the new
			// Message built for the success path.
			Message msg = activity.errMsgHandler2.obtainMessage();
			msg.arg1 = R.string.err_msg_get_camera_pos;
			activity.errMsgHandler2.sendMessage(msg);
		}
	}	

}
