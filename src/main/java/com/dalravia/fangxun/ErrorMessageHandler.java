/*
 * Shows background errors on the handler's looper thread. It acts only on messages whose arg1 is
 * the camera-position error string id, showing a toast and dismissing the progress dialog, and
 * ignores any other arg1.
 */
package com.dalravia.fangxun;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

@SuppressLint("HandlerLeak")
class ErrorMessageHandler extends Handler {
    final MainActivity mainActivity;

    ErrorMessageHandler(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == R.string.err_msg_get_camera_pos) {
            Toast.makeText(mainActivity.getApplicationContext(),
                    mainActivity.getResources().getString(R.string.err_msg_get_camera_pos), Toast.LENGTH_SHORT)
                    .show();
            mainActivity.dialog.dismiss();
        }

    }

}
