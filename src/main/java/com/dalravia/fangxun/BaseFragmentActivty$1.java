package com.dalravia.fangxun;

import android.os.Handler;
import android.os.Message;

    /**
     * Dispatches network results to the owning activity by message.arg1.
     */
    class BaseFragmentActivty$1 extends Handler {
        final BaseFragmentActivty activity;

        BaseFragmentActivty$1(BaseFragmentActivty activity) {
            this.activity=activity;
        }

        public void handleMessage(Message msg) {
            // Only 256 and 257 are dispatched; any other arg1, including the default 0, is
            // dropped.
            switch(msg.arg1) {
                case 256:
                    this.activity.responseOnSuccess(msg);
                    return;
                case 257:
                    this.activity.responseOnFailure(msg);
                    return;
                default:
                    return;
            }
        }
    }
