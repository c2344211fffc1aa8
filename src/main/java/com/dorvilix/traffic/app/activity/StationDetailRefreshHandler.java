/*
 * Calls getStatLines on the handler's thread for every message it receives, whatever the message's
 * what value, which makes it the receiving end of the periodic refresh.
 */
package com.dorvilix.traffic.app.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class StationDetailRefreshHandler extends Handler {
  final StationDetailActivity activity;

  StationDetailRefreshHandler(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    Log.i("StationDetailActivity", "开启自动刷新-----------------------");
    activity.getStatLines();
  }
}
