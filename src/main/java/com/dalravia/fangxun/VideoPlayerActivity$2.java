package com.dalravia.fangxun;

import android.media.MediaPlayer;

class VideoPlayerActivity$2 implements MediaPlayer.OnPreparedListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$2(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onPrepared(MediaPlayer player) {
        // Once the source is prepared, the view is scaled to vv_init_width by vv_init_height
        // before playback starts.
        activity.vv.setVideoScale(activity.vv_init_width, activity.vv_init_height);
        activity.vv.start();
    }
}
