/*
 * Prepares a login operation. The constructor reads the DeviceInfo stored under the bundle key
 * "user", plus the device name and info from the shared system info. handleOperation later logs
 * around a call to loginStart. isLogined records whether the stored info already carries both a
 * token and a secret.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.model.DeviceInfo;
import com.galnovik.android.melridex.util.MLog;

public class SmartCityLoginRunnable extends AbstractOperation {
    private String userName;
    private String passWord;
    private String teamName;

    public SmartCityLoginRunnable(Bundle bundle, OperationListener listener) {
        super(7, bundle, listener);
        setData(bundle);
    }

    private DeviceInfo device;
    private String deviceName;
    private String deviceInfo;
    private int flag;
    private boolean isLogined = false;

    private void setData(Bundle bundle) {
        // The bundle must hold a DeviceInfo under "user"; otherwise info is null and the next line
        // throws NullPointerException.
        DeviceInfo info = (DeviceInfo) bundle.getSerializable("user");
        teamName = info.getTeamName();
        userName = info.getUserName();
        passWord = info.getPassWord();
        deviceName = MelridexContext.mSystemInfo.getDeviceName();
        deviceInfo = MelridexContext.mSystemInfo.getDeviceInfo();
        flag = info.getCode();
        device = info;
        if (info.getToken() != null && info.getSecret() != null) {
            isLogined = true;
        }
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start login");
        loginStart();
        MLog.d(getClass().getSimpleName(), "end LoginBuilder ");
    }

    private void loginStart() {
    }

}
