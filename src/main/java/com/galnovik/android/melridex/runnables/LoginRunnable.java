package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

import com.galnovik.android.melridex.components.Identity;
import com.galnovik.android.melridex.model.DeviceInfo;

/**
 * Operation 7: signs in with a user name and password (user). The client speaks for the user afterwards.
 */
public class LoginRunnable extends AbstractOperation {
    private DeviceInfo user;

    public LoginRunnable(Bundle extras, OperationListener listener) {
        super(7, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        user = (DeviceInfo) extras.getSerializable("user");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start LoginRunnable");
        try {
            Identity.isLogin(user.getUserName());
            MelridexContext.mApi.getSession().getAccessToken(new String[] {"grant_type", "password",
                    "username", user.getUserName(), "password", user.getPassWord(),
                    "device_name", MelridexContext.mSystemInfo.getDeviceName(),
                    "device_info", MelridexContext.mSystemInfo.getDeviceInfo()});
            MelridexContext.mDevice.setUserName(user.getUserName());
            sendSuccessMsg(null, user);
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## LoginRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end LoginRunnable");
    }
}
