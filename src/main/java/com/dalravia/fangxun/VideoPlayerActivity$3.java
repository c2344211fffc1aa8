package com.dalravia.fangxun;

import android.view.View;

class VideoPlayerActivity$3 implements VedioView.OnRenderingStartListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$3(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * When frames start rendering, the progress views hide and the pending runnable is removed so
     * it no longer runs.
     */
    public void OnRenderingStart() {
        activity.pb_vedio.setVisibility(View.GONE);
        activity.tv_vedio_showinfo.setVisibility(View.GONE);
        activity.handler.removeCallbacks(activity.runnable);
    }
}
