/*
 * Fetches camera info over HTTP and forwards the raw reply string to handler3 with arg1 set to 1.
 * On any exception it instead sends errMsgHandler a message whose arg1 is the camera-position
 * error string id, which ErrorMessageHandler matches to show a toast and close the dialog.
 */
package com.dalravia.fangxun;

import android.os.Message;

import com.dalravia.operation.Operaton;

class CameraInfoRequestRunnable implements Runnable {
    final MainActivity mainActivity;

    CameraInfoRequestRunnable(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    public void run() {
        try {
            String resultObj = Operaton.requestByHttpGetCameraInfo();
            Message message = new Message();
            message.arg1 = Integer.valueOf(1);
            message.obj = resultObj;
            mainActivity.handler3.sendMessage(message);
        } catch (Exception e) {
            Message message = mainActivity.errMsgHandler.obtainMessage();
            message.arg1 = R.string.err_msg_get_camera_pos;
            mainActivity.errMsgHandler.sendMessage(message);
        }
    }

}
