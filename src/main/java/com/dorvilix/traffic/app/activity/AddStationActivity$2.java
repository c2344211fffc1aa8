package com.dorvilix.traffic.app.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;

class AddStationActivity$2
  implements View.OnClickListener
{
  final AddStationActivity activity;

  AddStationActivity$2(AddStationActivity paramAddStationActivity)
  {
    this.activity = paramAddStationActivity;
  }

  public void onClick(View paramView)
  {
    // An empty station name stops here with a long toast, and no task is started.
    if (TextUtils.isEmpty(this.activity.tvLineName.getText()))
    {
      Toast.makeText(this.activity, "请填写站点名称", Toast.LENGTH_LONG).show();
      return;
    }
    // A new task is built on every click, and the activity is its only Context argument.
    AddStationActivity.AddStatTask localAddStatTask = this.activity.new AddStatTask(this.activity);
    Context[] localContexts = new Context[] { this.activity };
    // run through the monitoring agent's instrumentation
    if (!(localAddStatTask instanceof AsyncTask))
      localAddStatTask.execute(localContexts);
    else
      AsyncTaskInstrumentation.execute((AsyncTask) localAddStatTask, localContexts);
  }
}
