/*
 * Exit button handler. It records a module-out entry for the activity's key through RecordManager,
 * then finishes the activity.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;

/**
 * 退出事件
 *
 */
class ExitClickListener implements View.OnClickListener {
    final MoudleWebActivity activity;

    ExitClickListener(MoudleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The record is written before finish is called, while the activity and its key are still
        // in use.
        RecordManager.getInstance(activity).addModuleInOrOut(false, activity.key,
                "", "");
        activity.finish();
    }
}
