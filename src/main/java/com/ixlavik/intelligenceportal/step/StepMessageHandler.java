/*
 * Relays step counts toward the UI. A message with what 1 carries the count in arg1 and is re-sent
 * to the manager's uiHandler as what 0, with the count boxed in obj. All other codes are dropped.
 */
package com.ixlavik.intelligenceportal.step;

import android.os.Handler;
import android.os.Message;

final class StepMessageHandler extends Handler {
    StepMessageHandler(StepManager paramStepManager) {
        this.manager = paramStepManager;
    }

    final StepManager manager;

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
        default:
            return;
        // Case 1 leaves the switch and falls through to the relay code below.
        case 1:
        }
        Message localMessage1 = new Message();
        localMessage1.what = 0;
        localMessage1.obj = Integer.valueOf(paramMessage.arg1);
        if (this.manager.uiHandler != null) {
            Handler localHandler = this.manager.uiHandler;
            localHandler.sendMessage(localMessage1);
        }
    }
}
