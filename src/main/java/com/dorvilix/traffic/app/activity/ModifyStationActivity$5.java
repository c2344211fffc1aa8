package com.dorvilix.traffic.app.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;

class ModifyStationActivity$5 implements View.OnClickListener {
    final ModifyStationActivity activity;

    ModifyStationActivity$5(ModifyStationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // An empty name shows a long toast and returns before any submit task is created.
        if (TextUtils.isEmpty(activity.tvLineName.getText())) {
            Toast.makeText(activity, "请填写站点名称", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only with a non-empty name; the activity is the sole Context parameter.
        ModifyStationActivity.SubmitStatTask task = activity.new SubmitStatTask(activity);
        Context[] contexts = {activity};
        if (!(task instanceof AsyncTask)) {
            task.execute(contexts);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) task, contexts);
        }
    }
}
