/*
 * Cancel listener that calls cancel(true) on the owning BaseActivity's currentTask when the dialog
 * is cancelled.
 */
package com.ixlavik.intelligenceportal;

import android.content.DialogInterface;

import com.ixlavik.intelligenceportal.utils.LogUtil;

/**
 * 取消 请求的 document的加载
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    DialogCancelListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        LogUtil.debug("BaseActivity", "mPopupDialog.setOnCancelListener");
        // When no task is stored, cancelling the dialog does nothing beyond the log line.
        if (activity.currentTask != null) {
            activity.currentTask.cancel(true);
        }
    }
}
