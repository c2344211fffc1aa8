/*
 * Runnable that makes the top-bar image view visible again without changing its image or scaling.
 */
package com.galtaria.webserver.app;

import android.view.View;

class DroidHtml5$28 implements Runnable {
    final DroidHtml5 activity;

    DroidHtml5$28(DroidHtml5 html) {
        activity = html;
    }

    public void run() {
        activity.topBarImageView.setVisibility(View.VISIBLE);
    }
}
