package com.galtaria.webserver.app;

class DroidHtml5$29 implements Runnable {
    final DroidHtml5 activity;

    DroidHtml5$29(DroidHtml5 html) {
        activity = html;
    }

    public void run() {
        // 8 is View.GONE, so the image also gives up its layout space.
        activity.topBarImageView.setVisibility(8);
    }
}
