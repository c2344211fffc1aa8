package com.dorvilix.traffic.app.activity;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.api.SearchClient;
import com.dorvilix.traffic.app.util.Base64;
import com.dorvilix.traffic.app.util.widit.SingleLayoutListView;

class BikeDetailActivity$3
  implements SingleLayoutListView.OnRefreshListener
{
  final BikeDetailActivity activity;

  BikeDetailActivity$3(BikeDetailActivity paramBikeDetailActivity)
  {
    this.activity = paramBikeDetailActivity;
  }

  /**
   * On pull-to-refresh, queries the step again from its start station to its dest station. Names
   * are Base64-encoded, coordinates go as stored, and the reply goes to activity.callback.
   */
  public void onRefresh()
  {
    SearchClient.getStApiClient().foot(App.getInstance().getCurrentUserBean().getUserId(), Base64.encode(this.activity.mLineTransitChild.getStart().getStName()), 2, this.activity.mLineTransitChild.getStart().getSlon(), this.activity.mLineTransitChild.getStart().getSlat(), Base64.encode(this.activity.mLineTransitChild.getDest().getStName()), 2, this.activity.mLineTransitChild.getDest().getSlon(), this.activity.mLineTransitChild.getDest().getSlat(), 0, this.activity.callback);
  }
}
