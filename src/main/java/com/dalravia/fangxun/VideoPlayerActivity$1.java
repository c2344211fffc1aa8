package com.dalravia.fangxun;

import android.media.MediaPlayer;
import android.view.View;

class VideoPlayerActivity$1 implements MediaPlayer.OnErrorListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$1(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * On any player error, playback stops and the error text replaces the progress views.
     * Returning false lets the completion listener run too.
     */
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        activity.vv.stopPlayback();
        activity.tv_vedio_error.setVisibility(View.VISIBLE);
        activity.pb_vedio.setVisibility(View.GONE);
        activity.tv_vedio_showinfo.setVisibility(View.GONE);
        return false;
    }
}
