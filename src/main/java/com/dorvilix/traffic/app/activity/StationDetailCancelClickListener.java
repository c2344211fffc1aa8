/*
 * Sends every click on its view straight to the activity's cancelCollectLine and keeps no state of
 * its own.
 */
package com.dorvilix.traffic.app.activity;

import android.view.View;

class StationDetailCancelClickListener implements View.OnClickListener {
  final StationDetailActivity activity;

  StationDetailCancelClickListener(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void onClick(View paramView) {
    activity.cancelCollectLine();
  }
}
