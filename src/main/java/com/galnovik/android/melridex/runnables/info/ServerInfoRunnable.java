package com.galnovik.android.melridex.runnables.info;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;

import com.galnovik.android.melridex.bean.ServerBean;
import com.galnovik.android.melridex.runnables.ServerRunnable;

/**
 * Operation 72: asks the server (serverBean) which features it offers.
 */
public class ServerInfoRunnable extends AbstractOperation {
    private ServerBean serverBean;

    public ServerInfoRunnable(Bundle extras, OperationListener listener) {
        super(72, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        serverBean = (ServerBean) extras.getSerializable("serverBean");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start ServerInfoRunnable");
        try {
            new ServerRunnable(mService, serverBean);
            sendSuccessMsg(null, MelridexContext.mServerInfo);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## ServerInfoRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end ServerInfoRunnable");
    }
}
