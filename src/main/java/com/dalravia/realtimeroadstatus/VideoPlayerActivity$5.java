/*
 * Handler that turns error messages into feedback on screen, reading a string resource id from
 * arg1.
 */
package com.dalravia.realtimeroadstatus;

import android.os.Handler;
import android.widget.Toast;

class VideoPlayerActivity$5 extends Handler {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$5(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(android.os.Message msg) {
        // The no-network id shows a short toast, and the camera-detail timeout id goes to
        // showError as a dialog text. Any other id is ignored here.
        if(msg.arg1 == R.string.err_msg_not_network)
        {
            Toast.makeText(activity.getApplicationContext(),activity.getResources().getString(R.string.err_msg_not_network), Toast.LENGTH_SHORT).show();
        }else if(msg.arg1 == R.string.err_msg_get_camera_detail_timeout)
        {
            activity.showError(activity.getResources().getString(R.string.err_msg_get_camera_detail_timeout));
        }
    }

}
