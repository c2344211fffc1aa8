/*
 * Sets up the signed-in session and sends the resulting user as success data under operation 18.
 * handleOperation logs start and end times around configStart, which reads the username and
 * session values from extras. configStart logs in through a new Client when the API session is not
 * linked, then authenticates the Identity. On a 401 or 402 error it wipes local tables, resets
 * configs, unlinks the session and runs once more. The outcome is sent as a success with the user,
 * a not-ok message or an exception message.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.melridex.client.Client;
import com.galnovik.android.melridex.components.Identity;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.exception.DevicesException;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexServerException;

import java.util.Date;

public class ConfigRunnable extends AbstractOperation {

    /**
     * Allows the clear-and-retry path in configStart only once, so a second 401 or 402 cannot
     * recurse again.
     */
    private  boolean reAuthenticate=true;

    public ConfigRunnable(Bundle extras, OperationListener listener) {
        super(18, extras, listener);
    }

    @Override
    public void handleOperation() {
        MLog.d(this.getClass().getSimpleName(),
                "start ConfigBuilder " + new Date().getTime());
        configStart();
        MLog.d(this.getClass().getSimpleName(),
                "end ConfigBuilder " + new Date().getTime());
    }

    private void configStart() {
        try {
            String mUsername = extras.getString("username");
            String sessionToken = extras.getString("sessionToken");
            String sessionRandom = extras.getString("sessionRandom");
            MelridexContext.mApi.getSession().setTimeOut(30000);
            Identity newid = new Identity(MelridexContext.cxt, MelridexContext.mApi.getSession()
                    .getAccessTokenPair());
            // Login runs only for an unlinked session with a username; otherwise the Identity
            // keeps the token pair the session already had.
            if (!MelridexContext.mApi.getSession().isLinked() && mUsername != null) {
                login(newid, mUsername, sessionToken, sessionRandom);
            }

            try {
                newid.authenticate(mUsername);
            } catch (MelridexServerException e) {
                // Any other server error code, or a 401 or 402 after the retry, is not reported
                // here, and the flow falls through to the user check below.
                if (reAuthenticate && (e.error == 401 || e.error == 402)) {
                    reAuthenticate = false;
                    // account changed: clear local data, unlink and configure once more

                    MLog.i(Identity.class.getName(), "切换账户，清空本地数据");

                    ActionDB.clearAllTables(MelridexContext.cxt);
                    ActionDB.reSetCongfigs(MelridexContext.cxt);
                    MelridexContext.mApi.getSession().unlink();

                    // The recursive call reads extras afresh and, with the session now unlinked,
                    // logs in again when a username is present; the return stops this call from
                    // sending a second result.
                    configStart();
                    return;
                }
            } catch (DevicesException de) {
                this.sendNotOlayMsg(410, mService.getString(R.string.error_devices_num));
                MLog.e(getClass().getSimpleName(),
                        "## ConfigBuilder is wrong error info " +
                                (de.getMessage() == null ? "none error message" : de.getMessage()));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                this.sendExceptionMsg(e, mService.getString(R.string.net_error));
                MLog.e(getClass().getSimpleName(),
                        "## ConfigBuilder is wrong error info " +
                                (e.getMessage() == null ? "none error message" : e.getMessage()));
                return;
            }
            // A null user after authentication is sent as a not-ok message with code 0.
            if (newid.getUser() == null) {
                this.sendNotOlayMsg(0,
                        mService.getString(R.string.createdir_error3));
            } else {
                this.sendSuccessMsg(null, newid.getUser());
            }

        } catch (Exception e) {
            // Catches failures outside authenticate, such as those from reading extras, login or
            // session setup.
            this.sendExceptionMsg(e, mService.getString(R.string.net_error));
            e.printStackTrace();
            MLog.e(getClass().getSimpleName(),
                    "## ConfigBuilder is wrong error info " +
                            (e.getMessage() == null ? "none error message" : e.getMessage()));
            return;
        }

    }

    private void login(Identity newid, String mUsername, String sessionToken,
                       String sessionRandom) {
        // Uses the configured server URL, or the app_server string resource when none is set.
        String appurl = MelridexContext.mServerInfo.getUrl() == null ? MelridexContext.cxt
                .getString(R.string.app_server) : MelridexContext.mServerInfo.getUrl();
        String devicename = MelridexContext.mSystemInfo.getDeviceName();

        String devicetype = MelridexContext.mSystemInfo.getDeviceInfo();
        Client client = new Client(appurl, devicename, devicetype, "4", sessionToken,
                sessionRandom);
        client.authorize(mUsername);
        newid.setTokenPair(client.getTokenPair());
        newid.setAPISession();
    }

}
