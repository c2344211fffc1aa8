/*
 * Dialog button listener that closes the video activity, whichever button was pressed.
 */
package com.dalravia.realtimeroadstatus;

import android.content.DialogInterface;

class VideoPlayerActivity$7 implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$7(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
