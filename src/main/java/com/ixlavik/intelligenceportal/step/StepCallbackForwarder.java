/*
 * Passes each step total from StepService to StepManager's messageHandler as message what 1, with
 * the count in arg1. StepMessageHandler then handles it on that handler's thread. Nothing is sent
 * while messageHandler is null.
 */
package com.ixlavik.intelligenceportal.step;

import android.os.Handler;
import android.os.Message;

final class StepCallbackForwarder implements StepService.StepListener {
    StepCallbackForwarder(StepManager paramStepManager) {
        this.manager = paramStepManager;
    }

    final StepManager manager;

    @Override
    public final void onStepChanged(int paramInt) {
        if (this.manager.messageHandler != null) {
            Handler localHandler = this.manager.messageHandler;
            // obtainMessage reuses a pooled Message and sets its target, so sendMessage delivers
            // it to this handler.
            Message localMessage = this.manager.messageHandler.obtainMessage(1, paramInt, 0);

            localHandler.sendMessage(localMessage);
        }
    }
}
