/*
 * Runnable that requests one camera's detail and reports the result by message. The reply string
 * goes to handler4, with the id in arg1 and the reply in obj. A failure goes to errMsgHandler,
 * with a string resource id in arg1: the timeout id for a connect timeout, the general detail
 * error for anything else.
 */
package com.dalravia.realtimeroadstatus;

import android.os.Message;

import com.dalravia.operation.Operaton;

import org.apache.http.conn.ConnectTimeoutException;

class VideoPlayerActivity$6 implements Runnable {
    final VideoPlayerActivity activity;
    /**
     * Id and strId both hold the constructor argument; run reads only Id.
     */
    private String Id;
    final String strId;

    VideoPlayerActivity$6(VideoPlayerActivity activity, String str) {
        this.activity = activity;
        this.strId = str;
        this.Id = str;
    }

    public void run() {
        try {
            String response = Operaton.requestByHttpGetCameraDetail(this.Id);
            Message msg = new Message();
            // A non-numeric id throws NumberFormatException here, after the request has already
            // been made. The general catch below then drops the reply and sends
            // err_msg_get_camera_detail instead.
            msg.arg1 = Integer.valueOf(this.Id);
            msg.obj = response;
            //发送消息
            activity.handler4.sendMessage(msg);
        } catch (final ConnectTimeoutException ex) {
            // The connect timeout is caught ahead of the general Exception so that it gets its own
            // message id.
            Message message = activity.errMsgHandler.obtainMessage();
            message.arg1 = R.string.err_msg_get_camera_detail_timeout;
            activity.errMsgHandler.sendMessage(message);
        } catch (final Exception ex) {
            Message message = activity.errMsgHandler.obtainMessage();
            message.arg1 = R.string.err_msg_get_camera_detail;
            activity.errMsgHandler.sendMessage(message);
        }
    }
}
