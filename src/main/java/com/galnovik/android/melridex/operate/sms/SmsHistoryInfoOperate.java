/*
 * Fetches the description of the last SMS backup and shows or hides the backup-info area with it.
 * initHistory checks the network, shows a wait dialog and sends a reused SmsHistoryInfoRunnable
 * with an empty bundle. The context routes the result to onResponse, which calls uploadHistoryDes
 * and then dismisses the dialog. initHistory must have run before onResponse, since the dialog is
 * created only there.
 */
package com.galnovik.android.melridex.operate.sms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.FinishCallback;
import com.galnovik.android.melridex.runnables.sms.SmsHistoryInfoRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.WaitDialog;
import com.melridex.client.exception.MelridexServerException;

public class SmsHistoryInfoOperate {

    Context cxt;
    SmsHistoryInfoRunnable runnable;
    private WaitDialog waitDialog;

    FinishCallback fcallback;

    public SmsHistoryInfoOperate(Context cxt) {
        this.cxt = cxt;
    }

    public void initHistory() {
        // Returns quietly when there is no network, so no dialog is created.
        if (!check())
            return;
        if (cxt == null)
            return;

        Bundle bundle = new Bundle();
        // A new dialog is made on each call and replaces the field, so onResponse dismisses only
        // the latest one.
        waitDialog = new WaitDialog(cxt);
        waitDialog.show();
        if (runnable == null) {
            runnable = new SmsHistoryInfoRunnable(bundle, (OperationListener) cxt);
        } else {
            runnable.setData(bundle);
        }
        MelridexContext.application.request(runnable);
    }

    public void onResponse(int what, Bundle input, boolean isSeccess, String url, Object obj,
            MelridexServerException exception) {
        // On failure the info views keep their current state; only the dialog is closed.
        if (isSeccess) {
            if (obj == null) {
                uploadHistoryDes(null);
            } else {
                uploadHistoryDes((String) obj);
            }
        }
        waitDialog.dismiss();
    }

    public void uploadHistoryDes(String des) {
        View lw_sms_history = ((Activity) cxt).findViewById(R.id.lw_sms_history);
        View lw_sms_history_top = ((Activity) cxt).findViewById(R.id.lw_sms_history_top);
        View lw_sms_history_bottom = ((Activity) cxt).findViewById(R.id.lw_sms_history_bottom);
        // A null description hides the three views with INVISIBLE, so they keep their space in the
        // layout; any string shows them and goes into backup_time.
        if (des == null) {
            lw_sms_history.setVisibility(View.INVISIBLE);
            lw_sms_history_top.setVisibility(View.INVISIBLE);
            lw_sms_history_bottom.setVisibility(View.INVISIBLE);
        } else {
            lw_sms_history.setVisibility(View.VISIBLE);
            lw_sms_history_top.setVisibility(View.VISIBLE);
            lw_sms_history_bottom.setVisibility(View.VISIBLE);
            ((TextView) ((Activity) cxt).findViewById(R.id.backup_time)).setText(des);
        }
    }

    public boolean check() {
        return !Utils.hasNoNet(cxt);
    }

}
