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

import java.io.File;

/**
 * Operation 39: moves a file or folder (detail) into the folder toPath. Answers the detail.
 */
public class MoveFileRunnable extends AbstractOperation {
    private Details detail;
    private String toPath;

    public MoveFileRunnable(Bundle extras, OperationListener listener) {
        super(39, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        detail = (Details) extras.getSerializable("detail");
        toPath = extras.getString("toPath");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start MoveFileRunnable");
        try {
            String target = ("/".equals(toPath) ? "" : toPath) + File.separator + detail.getName();
            MelridexContext.mApi.move(detail.getPath(), target);
            sendSuccessMsg(null, detail);
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## MoveFileRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end MoveFileRunnable");
    }
}
