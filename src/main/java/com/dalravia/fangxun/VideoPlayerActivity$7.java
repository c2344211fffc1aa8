package com.dalravia.fangxun;

import android.content.DialogInterface;

class VideoPlayerActivity$7 implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$7(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Any button on this dialog closes the activity.
     */
    public void onClick(DialogInterface dialog, int which) {
       activity.finish();
    }
}
