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
 * Operation 45: the folders the user shares and those shared with him.
 */
public class ShareListFileRunnable extends AbstractOperation {

    public ShareListFileRunnable(Bundle extras, OperationListener listener) {
        super(45, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start ShareListFileRunnable");
        try {
            sendSuccessMsg(null, MelridexContext.mApi.shareList());
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## ShareListFileRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end ShareListFileRunnable");
    }
}
