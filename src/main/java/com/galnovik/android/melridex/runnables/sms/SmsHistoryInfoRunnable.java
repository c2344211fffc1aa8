package com.galnovik.android.melridex.runnables.sms;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

import com.melridex.client.bean.sms.SmsHistoryInfo;

/**
 * Operation 63: when the SMS were last backed up (null: never).
 */
public class SmsHistoryInfoRunnable extends AbstractOperation {

    public SmsHistoryInfoRunnable(Bundle extras, OperationListener listener) {
        super(63, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start SmsHistoryInfoRunnable");
        try {
            SmsHistoryInfo info = new SmsHistoryInfo(MelridexContext.mApi.smsHistoryInfo());
            sendSuccessMsg(null, info.success ? info.updatetime : null);
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## SmsHistoryInfoRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end SmsHistoryInfoRunnable");
    }
}
