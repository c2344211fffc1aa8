package com.galtaria.webserver.app;

import android.view.View;

class DroidHtml5$29 implements Runnable {
    final DroidHtml5 activity;

    DroidHtml5$29(DroidHtml5 html) {
        activity = html;
    }

    public void run() {
        // GONE also gives up the image's layout space.
        activity.topBarImageView.setVisibility(View.GONE);
    }
}
