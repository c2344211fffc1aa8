/*
 * Once the media is prepared, it sizes the video view from the activity's stored initial width and
 * height, then starts playback.
 */
package com.dalravia.realtimeroadstatus;

import android.media.MediaPlayer;

class VideoPlayerActivity$2 implements MediaPlayer.OnPreparedListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$2(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onPrepared(MediaPlayer mp) {
        activity.vv.setVideoScale(activity.vv_init_width, activity.vv_init_height);
        activity.vv.start();
    }
}
