/*
 * Player error listener: it stops playback, shows the error text, and hides the progress bar and
 * the info text.
 */
package com.dalravia.realtimeroadstatus;

import android.media.MediaPlayer;
import android.view.View;

class VideoPlayerActivity$1 implements MediaPlayer.OnErrorListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$1(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.vv.stopPlayback();
        activity.tv_vedio_error.setVisibility(View.VISIBLE);
        activity.pb_vedio.setVisibility(View.GONE);
        activity.tv_vedio_showinfo.setVisibility(View.GONE);
        // Returning false tells MediaPlayer the error was not handled, so the player also calls
        // its completion listener if one is set.
        return false;
    }
}
