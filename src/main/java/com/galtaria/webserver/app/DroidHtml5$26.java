/*
 * Runnable that sets the title view's text, using an empty string for a null title; it touches a
 * view, so it must run on the UI thread.
 */
package com.galtaria.webserver.app;

class DroidHtml5$26 implements Runnable {
    final DroidHtml5 activity;
    private final String title;

    DroidHtml5$26(DroidHtml5 html, String str) {
        this.activity = html;
        this.title = str;
    }

    public void run() {
        activity.mTitleTextView.setText(title != null ? title : "");
    }
}
