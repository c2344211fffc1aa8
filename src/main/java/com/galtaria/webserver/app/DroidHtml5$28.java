package com.galtaria.webserver.app;

class DroidHtml5$28 implements Runnable {
    final DroidHtml5 activity;

    DroidHtml5$28(DroidHtml5 html) {
        activity = html;
    }

    public void run() {
        // 0 is View.VISIBLE, so the top bar image is shown.
        activity.topBarImageView.setVisibility(0);
    }
}
