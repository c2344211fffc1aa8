/*
 * Handles the camera-list reply on the handler's looper thread by parsing its JSON envelope. When
 * errorCode is 0 and a list is present, it stores the list in m_CameraList and refreshes camera
 * status. The other outcomes shown here dismiss the progress dialog, and parse failures and
 * non-zero codes also show a toast.
 */
package com.dalravia.fangxun;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

@SuppressLint("HandlerLeak")
class CameraInfoHandler extends Handler {
    final MainActivity mainActivity;

    CameraInfoHandler(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Map<String, String> jsonMap = null;
        String json1 = msg.obj.toString();

        // Parse errors leave `jsonMap` null; they toast and dismiss `dialog` for this message.
        try {
            jsonMap = mainActivity.getJSONCamera(json1);
        } catch (Exception e) {
            Toast.makeText(mainActivity, R.string.err_msg_get_camera_pos, Toast.LENGTH_SHORT).show();
            mainActivity.dialog.dismiss();
        }
        if (jsonMap != null) {
            String sJson = jsonMap.get("errorCode");
            String errorMsg = jsonMap.get("errorMsg");
            String cameraList = jsonMap.get("list");
            // errorCode arrives as a string. For example, "0" parses to 0 and takes the success
            // branch, while any other number shows errorMsg instead.
            int cameraStatus = Integer.valueOf(sJson).intValue();
            if (cameraStatus == 0) {
                // Both a missing list and the text "null", in any letter case, count as no
                // cameras.
                if (cameraList != null && !cameraList.equalsIgnoreCase("null")) {
                    try {
                        mainActivity.m_CameraList = mainActivity.getJSONCameraArray(cameraList);
                        // The success path does not dismiss the dialog in this method.
                        mainActivity.updateCameraStatus();
                    } catch (Exception e) {
                        // The failure path dismisses `dialog` here.
                        mainActivity.dialog.dismiss();
                    }
                } else {
                    mainActivity.dialog.dismiss();
                }
            } else {
                Toast.makeText(mainActivity, errorMsg, Toast.LENGTH_SHORT).show();
                mainActivity.dialog.dismiss();
            }
        }
        super.handleMessage(msg);
    }
}
