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
 * Operation 49: the members of the shared folder (path).
 */
public class ShareListUserRunnable extends AbstractOperation {
    private String path;

    public ShareListUserRunnable(Bundle extras, OperationListener listener) {
        super(49, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        path = (String) extras.getSerializable("path");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start ShareListUserRunnable");
        try {
            sendSuccessMsg(null, MelridexContext.mApi.shareUsers(path));
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## ShareListUserRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end ShareListUserRunnable");
    }
}
