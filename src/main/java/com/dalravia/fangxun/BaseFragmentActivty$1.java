package com.dalravia.fangxun;

import android.os.Handler;
import android.os.Message;

import com.dalravia.net.DataService;

    /**
     * Dispatches network results to the owning activity by message.arg1.
     */
    class BaseFragmentActivty$1 extends Handler {
        final BaseFragmentActivty activity;

        BaseFragmentActivty$1(BaseFragmentActivty activity) {
            this.activity=activity;
        }

        public void handleMessage(Message msg) {
            // Only NETWORK_SUCCESS and NETWORK_FAILURE are dispatched; any other arg1, including
            // the default 0, is dropped.
            switch(msg.arg1) {
                case DataService.NETWORK_SUCCESS:
                    this.activity.responseOnSuccess(msg);
                    return;
                case DataService.NETWORK_FAILURE:
                    this.activity.responseOnFailure(msg);
                    return;
                default:
                    return;
            }
        }
    }
