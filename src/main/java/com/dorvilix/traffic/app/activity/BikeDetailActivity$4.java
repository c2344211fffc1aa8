package com.dorvilix.traffic.app.activity;

import android.widget.Toast;

import com.dorvilix.traffic.app.model.ApiBike;
import com.dorvilix.traffic.app.model.BikeStep;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the step query result. Both paths first end the list's refresh state.
 */
class BikeDetailActivity$4
  implements Callback<ApiBike>
{
  final BikeDetailActivity activity;

  BikeDetailActivity$4(BikeDetailActivity paramBikeDetailActivity)
  {
    this.activity = paramBikeDetailActivity;
  }

  public void failure(RetrofitError paramRetrofitError)
  {
    this.activity.searchResultListViewBike.onRefreshComplete();
    Toast.makeText(this.activity, "查询失败", Toast.LENGTH_LONG).show();
  }

  public void success(ApiBike paramApiBike, Response paramResponse)
  {
    this.activity.searchResultListViewBike.onRefreshComplete();
    // The list is cleared before the null checks, so a null or step-less reply shows an empty list
    // instead of stale steps.
    this.activity.mBikeStep.clear();
    if ((paramApiBike != null) && (paramApiBike.getSteps() != null))
    {
      this.activity.mApiBike = paramApiBike;
      this.activity.mBikeStep.addAll(this.activity.mApiBike.getSteps());
      // The server's steps are wrapped with a made-up first row (setting out from the start
      // station) and last row (arriving at the dest station).
      BikeStep localBikeStep1 = new BikeStep();
      localBikeStep1.setDesc("从" + this.activity.mLineTransitChild.getStart().getStName() + "出发");
      this.activity.mBikeStep.addFirst(localBikeStep1);
      BikeStep localBikeStep2 = new BikeStep();
      localBikeStep2.setDesc("到达" + this.activity.mLineTransitChild.getDest().getStName());
      this.activity.mBikeStep.addLast(localBikeStep2);
    }
    this.activity.bikeResultAdapter.notifyDataSetChanged();
  }
}
