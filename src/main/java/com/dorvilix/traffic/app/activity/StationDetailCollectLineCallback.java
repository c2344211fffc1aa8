/*
 * Applies the result of a collect-line request. It closes the dialog, sets which collect button
 * shows, and reports the outcome in a centered toast.
 */
package com.dorvilix.traffic.app.activity;

import android.view.View;

import com.dorvilix.traffic.app.vo.MDSResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class StationDetailCollectLineCallback implements Callback<MDSResult> {
  final StationDetailActivity activity;

  StationDetailCollectLineCallback(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void success(MDSResult mdsResult, Response response) {
    activity.closeDialog();
    if (mdsResult != null) {
      // Only code "1" shows the collected button. Any other code keeps the not-collected one and
      // shows the server's message, while a null body only toasts.
      if (mdsResult.getCode().equals("1")) {
        activity.showCenterToast("收藏线路成功！");
        activity.btn_has_collect.setVisibility(View.VISIBLE);
        activity.btn_no_collect.setVisibility(View.GONE);
      } else {
        activity.btn_has_collect.setVisibility(View.GONE);
        activity.btn_no_collect.setVisibility(View.VISIBLE);
        activity.showCenterToast(mdsResult.getMsg());
      }
    } else {
      activity.showCenterToast("收藏线路失败！");
    }
  }

  @Override
  public void failure(RetrofitError retrofitError) {
    // A failed call closes the dialog but leaves the buttons unchanged and shows no toast.
    activity.closeDialog();
  }
}
