package com.dalravia.fangxun;

import android.os.Message;
import android.text.TextUtils;

import com.dalravia.operation.Operaton;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Runs on a worker thread. It sends the camera detail response to handler4, or a string resource
 * id in arg1 to errMsgHandler.
 */
class VideoPlayerActivity$6 implements Runnable {
    final VideoPlayerActivity activity;
    final String strId;
    final String cameraName;
    private String Id;

    VideoPlayerActivity$6(VideoPlayerActivity activity, String strId, String cameraName) {
        this.activity = activity;
        this.strId = strId;
        this.cameraName = cameraName;
        Id = strId;
    }

    public void run() {
		try{
        // A user id that is empty, blank or the text "null" counts as missing, and
        // err_msg_get_camera_detail_out is reported without a request.
        if (!TextUtils.isEmpty(AllData.userId) && !AllData.userId.trim().equals("") && !AllData.userId.trim().equals("null")) {
            String camera = Operaton.requestByHttpGetCameraDetailNew(Id, cameraName, AllData.userId);
            Message msg = new Message();
            // Integer.valueOf throws NumberFormatException for a non-numeric id, which ends in the
            // generic catch below.
            msg.arg1 = Integer.valueOf(Id);
            msg.obj = camera;
            activity.handler4.sendMessage(msg);
        } else {
            Message msg = activity.errMsgHandler.obtainMessage();
            msg.arg1 = R.string.err_msg_get_camera_detail_out;
            activity.errMsgHandler.sendMessage(msg);
        }
        } catch (ConnectTimeoutException e1) {
            // Connection timeouts get their own message. Every other failure reports
            // err_msg_get_camera_detail.
            Message msg = activity.errMsgHandler.obtainMessage();
            msg.arg1 = R.string.err_msg_get_camera_detail_timeout;
            activity.errMsgHandler.sendMessage(msg);
        } catch (Exception e1) {
            Message msg = activity.errMsgHandler.obtainMessage();
            msg.arg1 = R.string.err_msg_get_camera_detail;
            activity.errMsgHandler.sendMessage(msg);
        }
    }
}
