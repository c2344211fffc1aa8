/*
 * Main-thread side of step counting. Message 0 carries a step count from the background poller,
 * and message 1 asks the fragment to update its step count and schedules the next update.
 */
package com.ixlavik.intelligenceportal_demo;

import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_demo.grid.PreferenceStore;

final class StepCountHandler extends Handler {

    final NewMyFragment fragment;

    StepCountHandler(NewMyFragment fragment) {
        // The no-argument Handler constructor binds to the creating thread's looper, so the
        // poller's messages are handled on that thread.
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // obj must be an Integer; a null or any other type throws while unboxing here.
                int v = (Integer) message.obj;
                // The count is saved as the "todaystep" preference and the template view refreshed
                // only when the real-name state is "0"; otherwise the count is dropped.
                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                    PreferenceStore.getInstance(fragment.getActivity()).putString("todaystep",
                            String.valueOf(v));
                    if (fragment.templateView != null) {
                        fragment.templateView.refreshSteps();
                    }
                }
                break;

            case 1:
                fragment.updateStepCount();
                // Removing pending 1 messages before re-sending keeps a single update queued, ten
                // seconds ahead, so once started the cycle repeats every 10 s.
                fragment.resultHandler.removeMessages(1);
                fragment.resultHandler.sendEmptyMessageDelayed(1, 10000L);
        }
    }
}
