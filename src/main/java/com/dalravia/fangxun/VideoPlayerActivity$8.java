package com.dalravia.fangxun;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

/**
 * Receives the camera detail result: arg1 holds the camera id and obj the raw response text.
 */
class VideoPlayerActivity$8 extends Handler {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$8(VideoPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        int cameraId = msg.arg1;
        // A null response means no detail came back, and the activity closes.
        if (msg.obj == null) {
            Toast.makeText(activity, R.string.err_msg_get_camera_detail, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            String detail = msg.obj.toString();
            Map<String, String> map = null;
            if (detail != null) {
            	// A response that cannot be parsed shows err_msg_get_camera_info and closes the
            	// activity.
            	try{
            		map = activity.getJSONCameraDetail(detail);
            	}catch(Exception e){
            		Toast.makeText(activity, R.string.err_msg_get_camera_info, Toast.LENGTH_SHORT).show();
	                activity.finish();            		
            		map = null;
            		return;
            	}
            }
            // Playback starts only when errorCode is 0 and address is present and is not the text
            // "null". An empty map also closes the activity.
            if (map != null && map.size() > 0) {
                String errorCode = map.get("errorCode");
                String address = map.get("address");
                if (Integer.valueOf(errorCode).intValue() != 0) {
                    Toast.makeText(activity, R.string.err_msg_get_camera_detail, Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else if (address == null || address.equalsIgnoreCase("null")) {
                    Toast.makeText(activity, R.string.err_msg_get_camera_detail, Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    try {
                        // Any exception from parsing the address or from showVideo closes the
                        // activity with err_msg_get_camera_info.
                        Uri uri = Uri.parse(address);
                        activity.showVideo(uri);
                    } catch (Exception e) {
                        Toast.makeText(activity, R.string.err_msg_get_camera_info, Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                }
            } else {
                Toast.makeText(activity, R.string.err_msg_get_camera_info, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
            super.handleMessage(msg);
        }
    }
}
