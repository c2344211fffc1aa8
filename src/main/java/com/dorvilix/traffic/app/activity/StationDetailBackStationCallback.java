/*
 * Receives the returned station id for the current station. On failure it shows the error message
 * and closes the dialog; on success it switches stations and reloads the lines.
 */
package com.dorvilix.traffic.app.activity;

import com.dorvilix.traffic.app.model.BackStationIdInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class StationDetailBackStationCallback implements Callback<BackStationIdInfo> {
  final StationDetailActivity activity;

  StationDetailBackStationCallback(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void failure(RetrofitError retrofitError) {
    activity.showToast(retrofitError.getMessage());
    activity.closeDialog();
  }

  @Override
  public void success(BackStationIdInfo backStationIdInfo, Response response) {
    // The map is keyed by the old statId, so this put must run before statId is overwritten on the
    // next line.
    activity.mBackStationHash.put(activity.statId, backStationIdInfo.statId);
    activity.statId = backStationIdInfo.statId;
    activity.getStatLines();
  }
}
