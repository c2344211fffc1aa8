/*
 * Listens for item clicks on a list of the station detail screen; onItemClick has an empty body,
 * so a tap changes no state.
 */
package com.dorvilix.traffic.app.activity;

import android.view.View;
import android.widget.AdapterView;

class StationDetailItemClickListener implements AdapterView.OnItemClickListener {
  final StationDetailActivity activity;

  StationDetailItemClickListener(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View paramView,
                          int paramInt, long paramLong) {
  }
}
