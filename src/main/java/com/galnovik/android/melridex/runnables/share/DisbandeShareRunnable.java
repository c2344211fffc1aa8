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
 * Operation 48: the owner of the shared folder (path) ends the share; a member leaves it.
 */
public class DisbandeShareRunnable extends AbstractOperation {
    private String path;

    public DisbandeShareRunnable(Bundle extras, OperationListener listener) {
        super(48, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        path = (String) extras.getSerializable("path");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start DisbandeShareRunnable");
        try {
            sendSuccessMsg(null, MelridexContext.mApi.shareDisband(path));
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## DisbandeShareRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end DisbandeShareRunnable");
    }
}
