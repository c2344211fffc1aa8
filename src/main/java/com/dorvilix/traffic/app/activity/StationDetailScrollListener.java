/*
 * Records the list's visible item count and, once a scroll position exists, keeps it at the first
 * visible row.
 */
package com.dorvilix.traffic.app.activity;

import android.widget.AbsListView;

class StationDetailScrollListener implements AbsListView.OnScrollListener {
  final StationDetailActivity activity;

  StationDetailScrollListener(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
  }

  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    activity.visiableSize = paramInt2;
    // While scrollPosition is still -1 it is left alone, so the line-stat callback can compute the
    // first value.
    if (activity.scrollPosition != -1) {
      activity.scrollPosition = paramInt1;
    }
  }
}
