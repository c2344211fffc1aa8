/*
 * Handler that shows a toast when a message's arg1 equals the camera-position error id, the id
 * CameraInfoRunnable sends when its request fails.
 */
package com.dalravia.fangxun.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalravia.fangxun.R;

class CameraErrorHandler extends Handler {
	final FangxunBaiduMapActivity activity;
	CameraErrorHandler(FangxunBaiduMapActivity activity)
	{
		this.activity = activity;
	}
	public void handleMessage(Message msg){
		int errCode = msg.arg1;
		// arg1 carries a string resource id; any other value is ignored without feedback.
		if (errCode == R.string.err_msg_get_camera_pos)
			Toast.makeText(activity, activity.getResources().getString(R.string.err_msg_get_camera_pos), Toast.LENGTH_SHORT).show();
	}
}
