package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

import com.galnovik.android.melridex.model.Details;

/**
 * Operation 15: renames a file or folder (detail, to its new path). Answers the detail; a failure carries the entry at the old path.
 */
public class ReNameRunnable extends AbstractOperation {
    private Details detail;

    public ReNameRunnable(Bundle extras, OperationListener listener) {
        super(15, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        detail = (Details) extras.getSerializable("detail");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start ReNameRunnable");
        try {
            MelridexContext.mApi.move(detail.getPath(), detail.getNewPath());
            sendSuccessMsg(null, detail);
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## ReNameRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end ReNameRunnable");
    }
}
