package com.galnovik.android.melridex.http.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.listener.SDCardListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The module's background service: it watches the backed-up album folders, so a new photo or
 * video there starts the automatic backup.
 */
public class MyService extends Service {
    private final IBinder binder = new MyBinder();
    private final Map<String, SDCardListener> watched = new HashMap<String, SDCardListener>();

    public class MyBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (MelridexContext.application != null) {
            MelridexContext.application.onServiceStarted(this);
        }
    }

    /** Watches every folder the user chose for photo and video backup. */
    public void startNotify() {
        for (String key : new String[] {"album", "video"}) {
            String folders = ActionDB.getBackUpMeta(this, key);
            if (folders == null || folders.length() == 0) {
                continue;
            }
            for (String folder : folders.split(",")) {
                addNotify(folder);
            }
        }
    }

    /** Watches one folder; a folder already watched is left as it is. */
    public void addNotify(String path) {
        if (path == null || path.length() == 0 || watched.containsKey(path)) {
            return;
        }
        SDCardListener listener = new SDCardListener(path);
        listener.startWatching();
        watched.put(path, listener);
    }

    @Override
    public void onDestroy() {
        for (SDCardListener listener : watched.values()) {
            listener.stopWatching();
        }
        watched.clear();
        super.onDestroy();
    }
}
