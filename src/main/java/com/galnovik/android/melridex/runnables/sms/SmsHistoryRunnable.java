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
 * Operation 43: the user's SMS backups.
 */
public class SmsHistoryRunnable extends AbstractOperation {

    public SmsHistoryRunnable(Bundle extras, OperationListener listener) {
        super(43, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start SmsHistoryRunnable");
        try {
            sendSuccessMsg(null, new SmsHistory(MelridexContext.mApi.smsHistory()));
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## SmsHistoryRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end SmsHistoryRunnable");
    }
}
