package com.galnovik.android.melridex.runnables.share;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

/**
 * Operation 47: ends the sharing of the folder (path) with the users (usernames).
 */
public class CancelShareRunnable extends AbstractOperation {
    private String path;
    private String[] usernames;

    public CancelShareRunnable(Bundle extras, OperationListener listener) {
        super(47, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        path = (String) extras.getSerializable("path");
        usernames = (String[]) extras.getSerializable("usernames");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start CancelShareRunnable");
        try {
            sendSuccessMsg(null, MelridexContext.mApi.shareCancel(path, usernames));
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## CancelShareRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end CancelShareRunnable");
    }
}
