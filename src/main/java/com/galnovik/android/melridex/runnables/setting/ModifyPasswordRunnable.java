package com.galnovik.android.melridex.runnables.setting;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

/**
 * Operation 65: changes the user's password (olderPwd to newPwd). Answers the Result (1: old password wrong, 2: new one malformed).
 */
public class ModifyPasswordRunnable extends AbstractOperation {
    private String olderPwd;
    private String newPwd;

    public ModifyPasswordRunnable(Bundle extras, OperationListener listener) {
        super(65, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        olderPwd = extras.getString("olderPwd");
        newPwd = extras.getString("newPwd");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start ModifyPasswordRunnable");
        try {
            sendSuccessMsg(null, MelridexContext.mApi.modifyPassword(olderPwd, newPwd));
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## ModifyPasswordRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end ModifyPasswordRunnable");
    }
}
