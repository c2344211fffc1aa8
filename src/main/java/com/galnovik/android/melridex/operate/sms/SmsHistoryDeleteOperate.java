/*
 * Deletes one backed-up SMS record after the user confirms in a popup, then updates the history
 * list. deleteHistory checks the network, shows an AlterPopupDialog and, on OK, sends a new
 * SmsHistoryDeleteRunnable with the context as listener; the context routes the result to
 * onResponse. A success removes the returned record from the adapter and closes the activity once
 * the list is empty. A failure swaps the list for the network error view.
 */
package com.galnovik.android.melridex.operate.sms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.adapter.SmsHistoryAdapter;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.FinishCallback;
import com.galnovik.android.melridex.runnables.sms.SmsHistoryDeleteRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.AlterPopupDialog;
import com.melridex.client.bean.sms.SmsHistory;
import com.melridex.client.exception.MelridexServerException;

public class SmsHistoryDeleteOperate {

    Context cxt;
    SmsHistoryDeleteRunnable runnable;
    SmsHistoryAdapter smsHistoryAdapter;

    FinishCallback fcallback;

    public SmsHistoryDeleteOperate(Context cxt, SmsHistoryAdapter adapter) {
        this.cxt = cxt;
        this.smsHistoryAdapter = adapter;
    }

    /**
     * Without a network connection nothing happens: no dialog is shown and no request is made.
     */
    public void deleteHistory(final SmsHistory history) {
        if (!check())
            return;
        final AlterPopupDialog dialog = new AlterPopupDialog(cxt, history.updatetime,
                "确认要执行删除操作吗？");
        dialog.show();
        final View okView = dialog.findViewById(R.id.lw_btn_ok);
        final View quitView = dialog.findViewById(R.id.lw_btn_quit);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new runnable carrying the chosen record is made on every confirmation instead
                // of reusing one.
                runnable = new SmsHistoryDeleteRunnable(history, (OperationListener) cxt);
                MelridexContext.application.request(runnable);
                dialog.hide();
            }
        });
        quitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.hide();

            }
        });
    }

    public void onResponse(int what, Bundle input, boolean isSeccess, String url, Object obj,
            MelridexServerException exception) {
        if (isSeccess) {
            // The record removed is the object the response carries, so it has to match an item
            // the adapter holds for the row to disappear.
            SmsHistory history = (SmsHistory) obj;
            smsHistoryAdapter.remove(history);
            smsHistoryAdapter.notifyDataSetChanged();
            // Deleting the last record leaves nothing to show, so the screen closes.
            if (smsHistoryAdapter.getCount() == 0)
                ((Activity) cxt).finish();
        } else {
            ((Activity) cxt).findViewById(R.id.lw_list_view).setVisibility(View.GONE);
            ((Activity) cxt).findViewById(R.id.net_error).setVisibility(View.VISIBLE);
        }
    }

    public boolean check() {
        return !Utils.hasNoNet(cxt);
    }

}
