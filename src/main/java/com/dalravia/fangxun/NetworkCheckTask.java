/*
 * Periodic task that RoadInfoHandler schedules every 60 s on a Timer thread. With a network, it
 * asks the activity to refresh the timestamp. Without one, it posts a toast to the UI thread,
 * because a Timer thread has no Looper for showing toasts.
 */
package com.dalravia.fangxun;

import com.dalravia.operation.Operaton;

import java.util.TimerTask;

class NetworkCheckTask extends TimerTask {
    final RoadInfoHandler handler;

    NetworkCheckTask(RoadInfoHandler roadinfohandler) {
        super();
        handler = roadinfohandler;
    }

    @Override
    public void run() {
        if (Operaton.checkNetWorkStatus(handler.mainActivity)) {
            handler.mainActivity.getTimeStamp();
        } else {
            handler.mainActivity.runOnUiThread(new NetworkErrorToastRunnable(this));
        }
    }
}
