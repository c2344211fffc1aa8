/*
 * Calls getTimeStamp on the activity, which it reaches through ConnectionChangeReceiver's
 * mainActivity field, each time it is run.
 */
package com.dalravia.fangxun;

class TimeStampRefreshRunnable implements Runnable {
    final MainActivity.ConnectionChangeReceiver receiver;

    TimeStampRefreshRunnable(MainActivity.ConnectionChangeReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.mainActivity.getTimeStamp();
    }
}
