package com.dorvilix.traffic.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;

class ModifyStationActivity$1 implements View.OnClickListener {
    final ModifyStationActivity activity;

    ModifyStationActivity$1(ModifyStationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The delete task runs only from the positive button. The negative button has a null
        // listener, so it just dismisses the dialog and nothing is deleted.
        new AlertDialog.Builder(activity).setTitle("删除确认").setMessage("确定删除站点：" + activity.stat.getStName()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A new task is built per confirmation, so each tap gets its own AsyncTask
                // instance.
                ModifyStationActivity.deleteStatTask task = activity.new deleteStatTask(activity);
                Context[] contexts = {activity};
                if (!(task instanceof AsyncTask)) {
                    task.execute(contexts);
                } else {
                    AsyncTaskInstrumentation.execute((AsyncTask) task, contexts);
                }
            }
        }).setNegativeButton("返回", null).show();
    }
}
