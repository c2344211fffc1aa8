package com.dalravia.fangxun;

import android.os.Build;

class VideoPlayerActivity$4 implements Runnable {
    final VideoPlayerActivity activity;

    VideoPlayerActivity$4(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a timeout error; release 5.1.1 gets its own message. Any exception while showing it is
     * ignored.
     */
    public void run() {
        try {
            if (Build.VERSION.RELEASE.equals("5.1.1"))
                activity.showError(activity.getResources().getString(R.string.err_dialog_timeout_2));
            else
                activity.showError(activity.getResources().getString(R.string.err_dialog_timeout_1));
        } catch (Exception e) {
        }
    }
}
