package com.dorvilix.traffic.app.activity;

import android.view.View;

/**
 * Click handler that only closes the bike detail screen.
 */
class BikeDetailActivity$1
  implements View.OnClickListener
{
  final BikeDetailActivity activity;

  BikeDetailActivity$1(BikeDetailActivity paramBikeDetailActivity)
  {
    this.activity = paramBikeDetailActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
