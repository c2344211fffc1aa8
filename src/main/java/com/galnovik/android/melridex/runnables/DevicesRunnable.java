/*
 * Records this device with the server. It builds a JSON object of device and app fields, encrypts
 * it through the API client, posts it as form data to a fixed endpoint and logs the reply. Unlike
 * the other jobs, it never sends success to the listener. Only server error 432 produces a
 * listener message, and all other failures are only logged. It overrides run, so the empty
 * handleOperation is never reached through this class.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.GPBUtils;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.model.DeviceInfo;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexServerException;

import java.util.Date;

import org.json.JSONObject;

public class DevicesRunnable extends AbstractOperation {
    private DeviceInfo deivce;

    public DevicesRunnable(Bundle mDate, OperationListener mResult ) {
        super(20, mDate, mResult);
        // A missing "user" entry leaves this null. The later getUserUuid call then throws, and the
        // generic catch only logs it.
        deivce = (DeviceInfo)mDate.getSerializable("user");
    }

    @Override
    public void run() {
        MLog.d(getClass().getSimpleName(), "start DevicesRunnable ");
        devicesStart();
        MLog.d(getClass().getSimpleName(), "end DevicesRunnable ");
    }
 
    private void devicesStart() {
        try {
            Thread.sleep(10L);
            // Drops the first character of the app_type string. An empty string makes substring(1)
            // throw, and that error is only logged.
            String mid = mService.getString(R.string.app_type).substring(1);
            String osType =  mService.getString(R.string.mobile);
            JSONObject jo = new JSONObject();
            jo.put("device_id", MelridexContext.mSystemInfo.getMEID());
            jo.put("mid", mid);
            jo.put("uuid", deivce.getUserUuid());
            jo.put("app_version", mService.getString(R.string.version));
            jo.put("device_name", MelridexContext.mSystemInfo.getDeviceName());
            jo.put("os_type", osType);
            jo.put("os_version",MelridexContext.mSystemInfo.getSdkVer());
            // Current time in milliseconds, so each payload differs even when the device fields
            // are the same.
            jo.put("nonce", new Date().getTime());
            jo.put("phone_type",MelridexContext.mSystemInfo.getPhoneType());
            jo.put("model", MelridexContext.mSystemInfo.getDeviceName());
            jo.put("siteid",deivce.getSiteID());
            String resultFromServerByJson = jo.toString();
            String base64 = MelridexContext.mApi.toDESPassWord(resultFromServerByJson, "DES_KEY_PLACEHOLDER");
            MLog.d(getClass().getSimpleName(), "## hash: "+resultFromServerByJson);
            MLog.d(getClass().getSimpleName(), "## ciphertext: "+base64);
           // Request body in form style: "data=" plus the encrypted text, then "&type=" plus the
           // OS type. getBytes uses the platform default charset.
           String url = "data="+base64+"&type="+osType;
           MLog.d(getClass().getSimpleName(), "## url : "+url );
           GPBUtils gt = new GPBUtils("https://www.cloudsync.example/active/deviceRecord");
           byte[] plainText = gt.getResult(url.getBytes());
           // A null reply is skipped. Any other reply is parsed as JSON only to be logged, and a
           // reply that is not JSON throws JSONException into the generic catch.
           if (plainText != null)  {
               JSONObject obj = new JSONObject(new String (plainText));
                MLog.d(getClass().getSimpleName(), "## "+obj.toString());
               Thread.sleep(10L);
           }
        }catch (MelridexServerException ste) {
            // Only error code 432 reaches the listener, as a not-okay message with code 0 and
            // empty text. Other server errors are only logged.
            if(ste.error == 432){
                sendNotOlayMsg(0, "");
            }
            ste.printStackTrace();   
            MLog.e(getClass().getSimpleName(), "## DevicesRunnable is false");
        } catch (InterruptedException e){
            e.printStackTrace();
            MLog.d(getClass().getSimpleName(), "## DevicesRunnable is Force stop");
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(getClass().getSimpleName(), "## DevicesRunnable error  " + (e.getMessage() == null ? 
                "none error message" : e.getMessage()));
        }
    }

    @Override
    protected void handleOperation() {
        
    }
}
