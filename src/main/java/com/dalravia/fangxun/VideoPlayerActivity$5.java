package com.dalravia.fangxun;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VideoPlayerActivity$5 extends Handler {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$5(VideoPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * arg1 holds a string resource id. Two ids show a short toast, and the timeout id
     * opens showError. Any other id, such as err_msg_get_camera_detail, is ignored.
     */
    public void handleMessage(Message msg) {
        if (msg.arg1 == R.string.err_msg_not_network) {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.err_msg_not_network), Toast.LENGTH_SHORT).show();
        } else if (msg.arg1 == R.string.err_msg_get_camera_detail_out) {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.err_msg_get_camera_detail_out), Toast.LENGTH_SHORT).show();
        } else if (msg.arg1 == R.string.err_msg_get_camera_detail_timeout) {
            activity.showError(activity.getResources().getString(R.string.err_msg_get_camera_detail_timeout));
        }
    }
}
