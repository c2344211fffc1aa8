/*
 * Runnable that calls handlePostedTask on the activity it was built with, so that call can be
 * posted to a handler or a view's queue.
 */
package com.ixlavik.intelligenceportal_demo;

final class MainActivityRunner implements Runnable {

    final NewMainActivity activity;

    MainActivityRunner(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.handlePostedTask();
    }
}
