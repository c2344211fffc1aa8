package com.dorvilix.traffic.app.activity;

import android.view.View;

/**
 * Click handler that only closes the line detail screen.
 */
class LineDetailActivity$3
  implements View.OnClickListener
{
  final LineDetailActivity activity;

  LineDetailActivity$3(LineDetailActivity paramLineDetailActivity)
  {
    this.activity = paramLineDetailActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
