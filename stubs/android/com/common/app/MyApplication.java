/* Stands in for com.common.app.MyApplication, the cloud module's app-state object that its host
   app provides (the cloud screens build it with new): runs the module's operations, relays their
   broadcasts and keeps transfer progress. */
package com.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.MyService;
import com.galnovik.android.melridex.util.Utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cloud module's state while it runs inside the portal (not an Android Application: the first
 * cloud screen builds it). It runs the operations off the main thread, relays their broadcasts and
 * keeps how far each transfer got, so an interrupted one resumes.
 */
public class MyApplication {
    private static final String TRANSFERS = "melridex_transfers";

    private final Handler main = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newCachedThreadPool();
    private WeakReference<MyService> service = new WeakReference<MyService>(null);
    private Activity curActivity;

    /** Runs the operation on a worker thread; its outcome comes back to its listener. */
    public void request(AbstractOperation operation) {
        if (executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(operation);
    }

    /** Sends a copy of the intent to the module's receivers, from the main thread. */
    public void sendBroadcast(Intent intent) {
        final Intent copy = new Intent(intent);
        main.post(() -> MelridexContext.cxt.sendBroadcast(copy));
    }

    /** Sets up the device facts and folders and starts the module's service. */
    public void startSeviceFirst() {
        Context cxt = MelridexContext.cxt;
        Utils.getDeviceInfo(cxt);
        MelridexContext.mSystemInfo.setSdcard(Utils.checkSDCard());
        MelridexContext.mSystemInfo.setSdPath(Utils.getSystemStorePath());
        Utils.setUserPath(Utils.getSystemStorePath());
        cxt.startService(new Intent(cxt, MyService.class));
    }

    public void onServiceStarted(MyService myService) {
        service = new WeakReference<MyService>(myService);
    }

    public WeakReference<MyService> getOperationService() {
        return service;
    }

    /** Drops the operations still waiting and stops the service. */
    public void stopServiceNow() {
        executor.shutdownNow();
        MelridexContext.cxt.stopService(new Intent(MelridexContext.cxt, MyService.class));
        service = new WeakReference<MyService>(null);
    }

    /** Notes whether the screen is a small (HVGA) one, which gets smaller thumbnails. */
    public void getDisPlay(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int pixels = metrics.widthPixels * metrics.heightPixels;
        MelridexContext.mSystemInfo.setDisplay(pixels <= 320 * 480 ? MelridexConst.HVGA : 0);
    }

    public Activity getCurActivity() {
        return curActivity;
    }

    public void setCurActivity(Activity curActivity) {
        this.curActivity = curActivity;
    }

    /** The server is reachable again. */
    public void showSuccessIcon() {
        MelridexContext.mSystemInfo.setNet(true);
    }

    /** The server refused the user's token; the module is off line until the next login. */
    public void showFalseIcon() {
        MelridexContext.mSystemInfo.setNet(false);
    }

    private SharedPreferences transfers() {
        return MelridexContext.cxt.getSharedPreferences(TRANSFERS, Context.MODE_PRIVATE);
    }

    /** How many bytes of the transfer (by its key) are done. */
    public long getProValue(String key) {
        return transfers().getLong(key, 0);
    }

    public void setProValue(String key, long value) {
        transfers().edit().putLong(key, value).apply();
    }

    /** Which blocks of a large upload are on the server: one "1" (sent) or "0" per block. */
    public String getProMultipart(String key) {
        return transfers().getString(key + ".parts", "0");
    }

    public void setProValue(String key, String parts) {
        transfers().edit().putString(key + ".parts", parts).apply();
    }

    public void removeProValue(String key) {
        transfers().edit().remove(key).remove(key + ".parts").apply();
    }
}
