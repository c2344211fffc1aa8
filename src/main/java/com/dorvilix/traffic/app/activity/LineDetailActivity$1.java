package com.dorvilix.traffic.app.activity;

import android.view.View;
import android.widget.Toast;

class LineDetailActivity$1
  implements View.OnClickListener
{
  final LineDetailActivity activity;

  LineDetailActivity$1(LineDetailActivity paramLineDetailActivity)
  {
    this.activity = paramLineDetailActivity;
  }

  public void onClick(View paramView)
  {
    // Auto refresh is turned off and the suggestion cleared, even when the click is refused below.
    this.activity.isAutoFlush = false;
    this.activity.suggestion = "";
    if (!this.activity.isGetingData)
    {
      // Toggles between 0 and 99, and any non-zero value becomes 0.
      if (this.activity.curDir == 0)
        this.activity.curDir = 99;
      else
        this.activity.curDir = 0;
      this.activity.adapter.setCurDir(this.activity.curDir);
      this.activity.listView.setSelection(0);
      this.activity.listView.pull2RefreshManually();
      return;
    }
    Toast.makeText(this.activity, "请勿频繁刷新！", Toast.LENGTH_LONG).show();
  }
}
