package com.dorvilix.traffic.app.activity;

import android.view.View;
import android.widget.Toast;

class LineDetailActivity$2
  implements View.OnClickListener
{
  final LineDetailActivity activity;

  LineDetailActivity$2(LineDetailActivity paramLineDetailActivity)
  {
    this.activity = paramLineDetailActivity;
  }

  /**
   * Reloads the current direction without toggling it. A load already running is refused with a
   * toast.
   */
  public void onClick(View paramView)
  {
    this.activity.isAutoFlush = false;
    if (!this.activity.isGetingData)
    {
      this.activity.listView.setSelection(0);
      this.activity.listView.pull2RefreshManually();
      return;
    }
    Toast.makeText(this.activity, "请勿频繁刷新！", Toast.LENGTH_LONG).show();
  }
}
