/*
 * Handler that shows a short toast for camera-position errors; arg1 carries the string resource
 * id, and any other id is ignored.
 */
package com.dalravia.realtimeroadstatus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CameraErrorHandler extends Handler {
	final MainActivity	mainActivity;

	CameraErrorHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void handleMessage(Message msg) {
		if (msg.arg1 == R.string.err_msg_get_camera_pos) {
			Toast.makeText(mainActivity.getApplicationContext(),
				mainActivity.getResources().getString(R.string.err_msg_get_camera_pos), Toast.LENGTH_SHORT).show();
		}
	}
}
