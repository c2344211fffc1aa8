/*
 * Timer task that posts message 1 to the activity's handler, so the reload runs on the handler's
 * thread instead of the timer's.
 */
package com.dorvilix.traffic.app.activity;

import java.util.TimerTask;

class StationDetailRefreshTask extends TimerTask {
  final StationDetailActivity activity;

  StationDetailRefreshTask(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void run() {
    activity.mHandler.sendEmptyMessage(1);
  }
}
