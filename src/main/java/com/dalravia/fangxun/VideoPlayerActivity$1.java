package com.dalravia.fangxun;

import android.media.MediaPlayer;

class VideoPlayerActivity$1 implements MediaPlayer.OnErrorListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$1(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * On any player error, playback stops and the error text replaces the progress views (0 is
     * VISIBLE, 8 is GONE). Returning false lets the completion listener run too.
     */
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        activity.vv.stopPlayback();
        activity.tv_vedio_error.setVisibility(0);
        activity.pb_vedio.setVisibility(8);
        activity.tv_vedio_showinfo.setVisibility(8);
        return false;
    }
}
