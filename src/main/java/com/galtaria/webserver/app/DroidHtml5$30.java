/*
 * Runnable that sets the title view's background to the given color int; run it on the UI thread.
 */
package com.galtaria.webserver.app;

class DroidHtml5$30 implements Runnable {
    final DroidHtml5 activity;
    private final int color;

    DroidHtml5$30(DroidHtml5 html, int i) {
        this.activity = html;
        this.color = i;
    }

    public void run() {
        activity.mTitleTextView.setBackgroundColor(color);
    }
}
