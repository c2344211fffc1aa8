/*
 * Handles the returned list of LineInfo entries, one per line and direction. On a non-empty list
 * it rebuilds the line cache, picks a default line, sets the direction and rebuilds the tabs when
 * needed; every success then moves on to the real-time request.
 */
package com.dorvilix.traffic.app.activity;

import android.text.TextUtils;

import com.dorvilix.traffic.app.BasePreference;
import com.dorvilix.traffic.app.model.LineInfo;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class StationDetailLinesCallback implements Callback<List<LineInfo>> {
  final StationDetailActivity activity;

  StationDetailLinesCallback(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void failure(RetrofitError retrofitError) {
    activity.closeDialog();
    activity.showToast(retrofitError.getMessage());
  }

  @Override
  public void success(List<LineInfo> lineInfoList, Response response) {
    if (lineInfoList != null && lineInfoList.size() > 0) {
      activity.statsCache.clear();
      // When no line is chosen yet, the first entry becomes the current line and is saved as the
      // last line id.
      if (TextUtils.isEmpty(activity.lineId)) {
        activity.lineId = lineInfoList.get(0)
            .getLineId();
        BasePreference.getInstance(activity)
            .setLastLineId(activity.lineId);
      }
      activity.checkFavoriet();
      for (LineInfo lineInfo : lineInfoList) {
        // Keys combine line id and direction, so a later entry with the same pair replaces an
        // earlier one.
        activity.statsCache.put(activity.cachekey(lineInfo.getLineId(), lineInfo.getDirect()),
            lineInfo);
      }

      activity.direct = Integer.valueOf(lineInfoList.get(0)
          .getDirect());
      // Tabs are built only the first time or when a refresh was requested, and the flag is
      // cleared afterwards so later reloads keep the existing tabs.
      if ((activity.linesHorizontal.size() == 0) || activity.isRefreshLines) {
        activity.linesHorizontal.clear();
        activity.linesHorizontal.addAll(lineInfoList);
        activity.initTabColumn();
        activity.mColumnHorizontalScrollView.smoothScrollTo(0, 0);
        if (activity.isRefreshLines) {
          activity.isRefreshLines = false;
        }
      }

    }
    // Runs even for an empty or null list, so a successful call always leads to the real-time
    // request.
    activity.getLineStatRealTime();
  }
}
