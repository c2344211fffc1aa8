/*
 * Sets the collect buttons from a status query and does not touch the dialog.
 */
package com.dorvilix.traffic.app.activity;

import android.view.View;

import com.dorvilix.traffic.app.vo.MDSResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class StationDetailCollectStateCallback implements Callback<MDSResult> {
  final StationDetailActivity activity;

  StationDetailCollectStateCallback(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void success(MDSResult mdsResult, Response response) {
    if (mdsResult != null) {
      // Code "1" shows the collected button and any other code shows the not-collected one. A null
      // body or a failed call leaves both buttons as they were.
      if (mdsResult.getCode().equals("1")) {
        activity.btn_has_collect.setVisibility(View.VISIBLE);
        activity.btn_no_collect.setVisibility(View.GONE);
      } else {
        activity.btn_has_collect.setVisibility(View.GONE);
        activity.btn_no_collect.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void failure(RetrofitError retrofitError) {

  }
}
