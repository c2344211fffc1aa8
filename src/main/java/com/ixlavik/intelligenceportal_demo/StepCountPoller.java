/*
 * Background loop that, while the fragment's workerThread field is non-null, reads today's steps
 * and sends them to resultHandler as a what=0 message, then sleeps ten seconds.
 */
package com.ixlavik.intelligenceportal_demo;

import android.os.Message;

final class StepCountPoller implements Runnable {

    final NewMyFragment fragment;

    StepCountPoller(NewMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // Clearing workerThread ends the loop after the current sleep; an interrupt ends it at
            // once through the catch below.
            while (fragment.workerThread != null) {
                Message message = new Message();
                message.what = 0;
                message.obj = fragment.stepCounter.getTodaySteps();
                fragment.resultHandler.sendMessage(message);
                Thread.sleep(10000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
