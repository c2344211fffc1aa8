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
 * Operation 71: the backed-up media of one kind (MelridexAPI.media: "image" or "video") under the
 * folder (detail), a page of them in the order asked.
 */
public abstract class MediaRunnable extends AbstractOperation {
    private final String kind;
    private Details detail;
    private int limit;
    private int offset;
    private int order;
    private int mode;
    private boolean includeDeleted;

    protected MediaRunnable(String kind, Bundle extras, OperationListener listener) {
        super(71, extras, listener);
        this.kind = kind;
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        detail = (Details) extras.getSerializable("detail");
        limit = extras.getInt("limit", 10000);
        offset = extras.getInt("offset");
        order = extras.getInt("order");
        mode = extras.getInt("mode");
        includeDeleted = extras.getBoolean("includeDeleted");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start " + getClass().getSimpleName());
        try {
            sendSuccessMsg(null, MelridexContext.mApi.media(kind, detail.getPath(), offset, limit, order, mode,
                    includeDeleted));
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## " + getClass().getSimpleName() + " is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end " + getClass().getSimpleName());
    }
}
