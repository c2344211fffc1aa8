package com.galnovik.android.melridex.task.setting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.common.SettingConst;
import com.galnovik.android.melridex.util.Utils;

/** Measures the files the user downloaded (his folder on the SD card); the handler hears 0 with the bytes. */
public class CacheTack extends AsyncTask<Void, Void, Long> {
    private final Handler handler;

    public CacheTack(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Long doInBackground(Void... params) {
        String path = MelridexContext.mSystemInfo.getUserSdPath();
        return path == null ? 0L : Utils.getUserCatch(path, 0);
    }

    @Override
    protected void onPostExecute(Long size) {
        handler.sendMessage(handler.obtainMessage(SettingConst.SETTING_HANDLER_CACHE_SIZE, size));
    }
}
