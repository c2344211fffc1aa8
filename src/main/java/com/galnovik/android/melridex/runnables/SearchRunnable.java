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
 * Operation 24: the files under the folder (detail) whose names hold its msg, in the order asked.
 */
public class SearchRunnable extends AbstractOperation {
    private Details detail;
    private int limit;
    private int order;
    private int mode;

    public SearchRunnable(Bundle extras, OperationListener listener) {
        super(24, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        detail = (Details) extras.getSerializable("detail");
        limit = extras.getInt("limit");
        order = extras.getInt("order");
        mode = extras.getInt("mode");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start SearchRunnable");
        try {
            sendSuccessMsg(null, MelridexContext.mApi.search(detail.getPath(), detail.getMsg(), limit, order, mode));
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## SearchRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end SearchRunnable");
    }
}
