/*
 * Handler for the camera-detail reply. It parses the JSON string in msg.obj through
 * activity.getJSONCameraDetail, then either plays the stream at the returned address through
 * showVideo, or shows a toast and finishes the activity. Each failure ends in finish: no reply, a
 * parse error, an empty map, a nonzero errorCode, a missing or "null" address, or an exception
 * from Uri.parse or showVideo.
 */
package com.dalravia.realtimeroadstatus;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

class VideoPlayerActivity$8 extends Handler {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$8(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        int nId = msg.arg1;
        // A null obj means no reply came; show a toast and close.
        if(msg.obj == null)
        {
            Toast.makeText(activity, R.string.err_msg_get_camera_detail, Toast.LENGTH_SHORT).show();
            activity.finish();
        }else
        {
            // 返回JSON
            String strResult = msg.obj.toString();
            Map<String,String> detailMap = null;
            if (null != strResult)
            {
                try {
                    // A parse failure shows a toast, calls finish and ends handling of the message.
                    detailMap = activity.getJSONCameraDetail(strResult);
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.err_msg_get_camera_info, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    detailMap = null;
                    return;
                }
            }
            // A null or empty map falls through to the final else, which shows a toast and
            // finishes.
            if(detailMap != null && detailMap.size() > 0)
            {
                String errCode = detailMap.get("errorCode");
                String address = detailMap.get("address");
                // errorCode must be a numeric string. This line sits outside any try, so a missing
                // or non-numeric value throws out of handleMessage. Example: "0" goes on to the
                // address check, while "3" shows a toast and finishes.
                if(Integer.valueOf(errCode) != 0 )
                {
                    Toast.makeText(activity, R.string.err_msg_get_camera_detail, Toast.LENGTH_SHORT).show();
                    activity.finish();
                }else if((address == null) || address.equalsIgnoreCase("null"))
                {
                    // Covers both an absent address key and the literal text null in any letter
                    // case.
                    Toast.makeText(activity, R.string.err_msg_get_camera_detail, Toast.LENGTH_SHORT).show();
                    activity.finish();
                }else
                {
                    try {
                        // An exception from parsing the address or from showVideo is caught below,
                        // shown as a toast, and closes the activity.
                        Uri uri = Uri.parse(address);
                        activity.showVideo(uri);
                    } catch (Exception e) {
                        Toast.makeText(activity, R.string.err_msg_get_camera_info,
                                Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                }
            }else
            {
                Toast.makeText(activity, R.string.err_msg_get_camera_info, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
            // Reached only when obj was non-null; the null branch above finishes without calling
            // super.
            super.handleMessage(msg);
        }
    }
}
