/*
 * UI-side handler: what 0 shows a step count, whose obj must be an Integer, and refreshes the
 * module controller; what 1 calls refreshStepCount and schedules itself again 10 seconds later.
 */
package com.ixlavik.intelligenceportal_demo;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    RefreshHandler(NewCityFragment newCityFragment) {
        this.fragment=newCityFragment;
    }

    final NewCityFragment fragment;

    /**
     * 处理响应
     *
     * @param msg
     */
    final public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int step = (Integer) msg.obj;
                if (fragment. textTodayStep != null) {
                    fragment. textTodayStep.setText(String.valueOf(step));
                }
                if (fragment. moduleController != null) {
                    fragment. moduleController.refreshSteps();
                }
                break;
            case 1:
                    fragment.refreshStepCount();
                    // Removing pending what-1 messages first keeps a single repeating chain, even
                    // if what 1 is also sent from elsewhere.
                    fragment. handlerRefreshUI.removeMessages(1);
                    fragment. handlerRefreshUI.sendEmptyMessageDelayed(1, 10 * 1000);
                break;
            default:
                break;
        }
    }
}
