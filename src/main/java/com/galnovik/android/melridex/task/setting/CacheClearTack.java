package com.galnovik.android.melridex.task.setting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.util.Utils;

import java.io.File;

/**
 * Deletes the files the user downloaded (his folder on the SD card, but not the module's own
 * .ebox data); the handler hears 0 with the bytes left.
 */
public class CacheClearTack extends AsyncTask<Void, Void, Long> {
    private final Context context;
    private final Handler handler;

    public CacheClearTack(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected Long doInBackground(Void... params) {
        String path = MelridexContext.mSystemInfo.getUserSdPath();
        File[] files = path == null ? null : new File(path).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            Utils.toDelFile(files[i].getAbsolutePath());
        }
        return path == null ? 0L : Utils.getUserCatch(path, 0);
    }

    @Override
    protected void onPostExecute(Long size) {
        Utils.MessageBox(context, "缓存已清除");
        handler.sendMessage(handler.obtainMessage(0, size));
    }
}
