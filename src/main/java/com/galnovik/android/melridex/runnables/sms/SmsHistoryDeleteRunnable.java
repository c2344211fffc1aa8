package com.galnovik.android.melridex.runnables.sms;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

import com.melridex.client.bean.sms.SmsHistory;

/**
 * Operation 62: deletes one SMS backup (history). Answers that backup.
 */
public class SmsHistoryDeleteRunnable extends AbstractOperation {
    private SmsHistory history;

    public SmsHistoryDeleteRunnable(SmsHistory history, OperationListener listener) {
        super(62, new Bundle(), listener);
        setData(history);
    }

    public void setData(SmsHistory history) {
        super.setExtras(extras);
        this.history = history;
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start SmsHistoryDeleteRunnable");
        try {
            MelridexContext.mApi.smsHistoryDelete(history.signature);
            sendSuccessMsg(null, history);
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## SmsHistoryDeleteRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end SmsHistoryDeleteRunnable");
    }
}
