/*
 * Rendering-start listener: when rendering begins, it hides the progress bar and info text and
 * removes activity.runnable from the handler, so that callback no longer runs if it is still
 * pending.
 */
package com.dalravia.realtimeroadstatus;

import android.view.View;

class VideoPlayerActivity$3 implements VedioView.OnRenderingStartListener {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$3(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void OnRenderingStart() {
        activity.pb_vedio.setVisibility(View.GONE);
        activity.tv_vedio_showinfo.setVisibility(View.GONE);
        activity.handler.removeCallbacks(activity.runnable);
    }
}
