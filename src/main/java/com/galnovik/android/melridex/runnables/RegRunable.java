package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.components.Identity;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

/**
 * Registers a new account (username, password) on the server. Answers its Result (code 0 is done).
 */
public class RegRunable extends AbstractOperation {
    private String username;
    private String password;

    public RegRunable(Bundle extras, OperationListener listener) {
        super(7, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        username = extras.getString("username");
        password = extras.getString("password");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start RegRunable");
        try {
            // the client of the server chosen on the login screen
            Identity.isLogin(null);
            sendSuccessMsg(null, MelridexContext.mApi.register(username, password));
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## RegRunable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end RegRunable");
    }
}
