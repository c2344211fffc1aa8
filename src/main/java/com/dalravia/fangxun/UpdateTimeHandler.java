/*
 * Receives a new timestamp on the handler's looper thread and shows it in tvUpdateTime. It then
 * redraws the selected road, followed by the whole map state.
 */
package com.dalravia.fangxun;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class UpdateTimeHandler extends Handler {
    final MainActivity mainActivity;

    UpdateTimeHandler(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        String timestamp = msg.obj.toString();

        mainActivity.tvUpdateTime.setText(timestamp);
        mainActivity.redrawSelectedRoad();
        mainActivity.redrawMapState();
        super.handleMessage(msg);
    }
}
