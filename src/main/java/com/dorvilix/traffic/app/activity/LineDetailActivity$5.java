package com.dorvilix.traffic.app.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.dorvilix.traffic.app.util.widit.SingleLayoutListViewLineDetail;

class LineDetailActivity$5
  implements SingleLayoutListViewLineDetail.OnRefreshListener
{
  final LineDetailActivity activity;

  LineDetailActivity$5(LineDetailActivity paramLineDetailActivity)
  {
    this.activity = paramLineDetailActivity;
  }

  public void onRefresh()
  {
    // A new task is built on every refresh, because an AsyncTask instance can run only once. The
    // activity is its Context argument.
    LineDetailActivity.InitLineDetailTask localTask = this.activity.new InitLineDetailTask(this.activity);
    Context[] localContexts = new Context[] { this.activity };
    // run through the monitoring agent's instrumentation
    if (!(localTask instanceof AsyncTask))
      localTask.execute(localContexts);
    else
      AsyncTaskInstrumentation.execute((AsyncTask) localTask, localContexts);
  }
}
