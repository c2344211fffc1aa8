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
 * Operation 46: shares the folder (path) with the users (usernames). The server refuses (508) a sixth share.
 */
public class CreateShareRunnable extends AbstractOperation {
    private String path;
    private String[] usernames;

    public CreateShareRunnable(Bundle extras, OperationListener listener) {
        super(46, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        path = extras.getString("path");
        usernames = extras.getStringArray("usernames");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start CreateShareRunnable");
        try {
            sendSuccessMsg(null, MelridexContext.mApi.shareCreate(path, usernames));
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## CreateShareRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end CreateShareRunnable");
    }
}
