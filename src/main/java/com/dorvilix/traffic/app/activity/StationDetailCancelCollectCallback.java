/*
 * Applies the result of a cancel-collect request to the activity. It always closes the dialog
 * first, then sets the two collect buttons and shows a centered toast.
 */
package com.dorvilix.traffic.app.activity;

import android.view.View;

import com.dorvilix.traffic.app.vo.MDSResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class StationDetailCancelCollectCallback implements Callback<MDSResult> {
  final StationDetailActivity activity;

  StationDetailCancelCollectCallback(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void success(MDSResult mdsResult, Response response) {
    activity.closeDialog();
    if (mdsResult != null) {
      // Code "1" means the line is no longer collected, so only the not-collected button shows.
      // Any other code restores the collected button and shows the server's message.
      if (mdsResult.getCode().equals("1")) {
        activity.showCenterToast("取消收藏线路成功！");
        activity.btn_has_collect.setVisibility(View.GONE);
        activity.btn_no_collect.setVisibility(View.VISIBLE);
      } else {
        activity.btn_has_collect.setVisibility(View.VISIBLE);
        activity.btn_no_collect.setVisibility(View.GONE);
        activity.showCenterToast(mdsResult.getMsg());
      }
    } else {
      activity.showCenterToast("取消收藏线路失败！");
    }
  }

  @Override
  public void failure(RetrofitError retrofitError) {
    activity.closeDialog();
    activity.showCenterToast("取消收藏线路失败！");
  }
}
