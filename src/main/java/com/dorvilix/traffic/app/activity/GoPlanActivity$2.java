package com.dorvilix.traffic.app.activity;

import android.view.View;

/**
 * Click handler that only closes the plan screen.
 */
class GoPlanActivity$2
  implements View.OnClickListener
{
  final GoPlanActivity activity;

  GoPlanActivity$2(GoPlanActivity paramGoPlanActivity)
  {
    this.activity = paramGoPlanActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
