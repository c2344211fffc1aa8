/*
 * Runs on the UI thread through runOnUiThread from NetworkCheckTask and shows the no-network
 * toast, reaching the activity through the task's handler.
 */
package com.dalravia.fangxun;

import android.widget.Toast;

class NetworkErrorToastRunnable implements Runnable {
    final NetworkCheckTask task;

    NetworkErrorToastRunnable(NetworkCheckTask networkchecktask) {
        super();
        task = networkchecktask;
    }

    @Override
    public void run() {
        Toast.makeText(task.handler.mainActivity, R.string.err_msg_not_network, Toast.LENGTH_SHORT).show();
    }
}
