/*
 * Fetches the list of SMS backup records and appends them to the history adapter. execute checks
 * the network, shows a wait dialog and sends a reused SmsHistoryRunnable. The context routes the
 * result to onResponse, which fills the list on success or shows the network error view on
 * failure, and dismisses the dialog either way.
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
import com.galnovik.android.melridex.runnables.sms.SmsHistoryRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.WaitDialog;
import com.melridex.client.bean.sms.SmsHistory;
import com.melridex.client.exception.MelridexServerException;

import java.util.List;

public class SmsHistoryOperate {

    Context cxt;
    SmsHistoryRunnable runnable;
    SmsHistoryAdapter smsHistoryAdapter;

    private WaitDialog waitDialog;

    FinishCallback fcallback;

    public SmsHistoryOperate(Context cxt, SmsHistoryAdapter adapter) {
        this.cxt = cxt;
        this.smsHistoryAdapter = adapter;
    }

    public void execute() {
        // With no network it returns before waitDialog is created, and onResponse dismisses that
        // field.
        if (!check())
            return;
        Bundle bundle = new Bundle();
        waitDialog = new WaitDialog(cxt);
        waitDialog.show();
        if (runnable == null) {
            runnable = new SmsHistoryRunnable(bundle, (OperationListener) cxt);
        } else {
            runnable.setData(bundle);
        }
        MelridexContext.application.request(runnable);
    }

    public void onResponse(int what, Bundle input, boolean isSeccess, String url, Object obj,
            MelridexServerException exception) {
        if (isSeccess) {
            ((Activity) cxt).findViewById(R.id.lw_list_view).setVisibility(View.VISIBLE);
            ((Activity) cxt).findViewById(R.id.net_error).setVisibility(View.GONE);
            SmsHistory history = (SmsHistory) obj;
            List<SmsHistory> contents = history.contents;
            // 倒序添加
            for (int i = 0; i < contents.size(); i++) {
                smsHistoryAdapter.add(contents.get(contents.size() - i - 1));
            }
            smsHistoryAdapter.notifyDataSetChanged();
        } else {
            ((Activity) cxt).findViewById(R.id.lw_list_view).setVisibility(View.GONE);
            ((Activity) cxt).findViewById(R.id.net_error).setVisibility(View.VISIBLE);
        }

        // Closed on both paths, after the views have been switched.
        waitDialog.dismiss();
    }

    public boolean check() {
        return !Utils.hasNoNet(cxt);
    }

}
