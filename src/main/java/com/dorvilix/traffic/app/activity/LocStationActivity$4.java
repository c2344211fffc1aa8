package com.dorvilix.traffic.app.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;

class LocStationActivity$4 implements View.OnClickListener {
    final LocStationActivity activity;

    LocStationActivity$4(LocStationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The activity is the only Context parameter; the task is started through the monitoring
        // agent's instrumentation when it is an AsyncTask.
        LocStationActivity.SelectStatTask2 task = activity.new SelectStatTask2(activity);
        Context[] contexts = {activity};
        if (!(task instanceof AsyncTask)) {
            task.execute(contexts);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) task, contexts);
        }
    }
}
