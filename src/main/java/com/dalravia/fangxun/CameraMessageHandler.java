/*
 * Shows network and timeout errors for the video player activity, keyed by the string-resource id
 * a sender puts in arg1. No network gives a short toast, a timeout goes to the activity's error
 * display, and any other id is ignored.
 */
package com.dalravia.fangxun;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CameraMessageHandler extends Handler
  {
	private FangxunVideoPlayerActivity activity;
	CameraMessageHandler(FangxunVideoPlayerActivity activity)
	{
		this.activity =activity;
	}

    @Override
    public void handleMessage(Message msg) 
    {
    	if (msg.arg1 == R.string.err_msg_not_network)
    	{
    		Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.err_msg_not_network), Toast.LENGTH_SHORT).show();
    	}
    	else if (msg.arg1 == R.string.err_msg_get_camera_detail_timeout)
    	{
			this.activity.showError(this.activity.getResources().getString(R.string.err_msg_get_camera_detail_timeout));
    	}
    }
  }
