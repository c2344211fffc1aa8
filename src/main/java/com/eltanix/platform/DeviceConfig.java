/*
 * Seeds the shared AppConfig statics with a key id, the server host, 10-second connect and read
 * timeouts, a quality level and an OS label built from the Android release. resolveKey looks
 * values up in AppConfig.paramCache, and initDeviceInfo caches telephony and connectivity services
 * from the activity given to the constructor, so the constructor must run first.
 */
package com.eltanix.platform;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.eltanix.common.AppConfig;

/**
 * Resolves server and device settings for Android.
 */
public final class DeviceConfig {

    Activity activity;

    public DeviceConfig(String defaultServerHost, Activity uiActivity) {
        AppConfig.keyId = 7;
        AppConfig.setServerHost(defaultServerHost);
        activity = uiActivity;
        AppConfig.connectTimeoutMs = 10000;
        AppConfig.qualityLevel = 90;
        AppConfig.readTimeoutMs = 10000;
        AppConfig.osName = "android" + Build.VERSION.RELEASE;
    }

    /**
     * Tries the whole value first. On a miss it drops leading comma-separated parts until a suffix
     * is cached, so "a,b,c" tries "b,c" and then "c", and returns null if neither is found. A
     * value with no comma falls back to the entry under the empty key.
     */
    public static String resolveKey(String value) {
        String finalValue = null;
        Object cachedValue = (Object) AppConfig.paramCache.get(value);
        if (cachedValue == null) {
            String[] parts = value.split(",");
            if (parts.length < 2) {
                finalValue = AppConfig.paramCache.get("");
            }

            for (int i = 1; i < parts.length; i++) {
                String k = "";

                k = parts[i];
                for (int j = i + 1; j < parts.length; j++) {
                    k = k + "," + parts[j];
                }
                finalValue = AppConfig.paramCache.get(k);

                if (finalValue != null) {
                    break;
                }
            }
        } else {
            finalValue = (String) cachedValue;
        }

        return finalValue;
    }

    public final void initDeviceInfo() {

        // cacheEnabled makes this block run once, so later calls leave the cached services
        // untouched.
        if (AppConfig.cacheEnabled == false) {
            AppConfig.cacheEnabled = true;

            AppConfig.telephonyManager = (TelephonyManager) this.activity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            AppConfig.connectivityManager = (ConnectivityManager) this.activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (AppConfig.telephonyManager != null) {
                AppConfig.lastResultText = AppConfig.telephonyManager.getDeviceId();
            }

            // lastResultText keeps its earlier value when no telephony service exists, and a null
            // device id becomes an empty string.
            if (AppConfig.lastResultText == null) {
                AppConfig.lastResultText = "";
            }
        }
    }

}
