package com.galnovik.android.melridex.operate.contact;

import android.os.Handler;

/** Whether a contact sync runs now, and the screen that hears its progress. */
public class ContactStatus {
    private static ContactStatus instance;
    private volatile boolean syncContactIng;
    private Handler mHandler;

    public static synchronized ContactStatus getInstance() {
        if (instance == null) {
            instance = new ContactStatus();
        }
        return instance;
    }

    public boolean isSyncContactIng() {
        return syncContactIng;
    }

    public void setSyncContactIng(boolean syncContactIng) {
        this.syncContactIng = syncContactIng;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
}
