package com.galnovik.android.melridex.task.images;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One run of the automatic backup: finds the photos and videos in the chosen album folders that
 * are not backed up yet (each kind only while it is on, and while on Wi-Fi when so asked) and hands
 * them to the backup queue.
 */
public class BackUpTask extends AsyncTask<Void, Void, ArrayList<Details>> {
    private static BackUpTask running;

    private int images;
    private int videos;
    private long imageBytes;

    /** Starts a run unless one is going on. */
    public static void exec() {
        exec(false);
    }

    /** Starts a run; a forced one replaces the run going on. */
    public static synchronized void exec(boolean force) {
        BackupRealtime state = BackupRealtime.getInstance();
        if (state.getAutoUploadOperate() == null || MelridexContext.cxt == null) {
            return;
        }
        if (running != null && !force) {
            return;
        }
        if (!state.isNeedBackup() && !force) {
            return;
        }
        cancel();
        running = new BackUpTask();
        running.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static synchronized void cancel() {
        if (running != null) {
            running.cancel(true);
            running = null;
        }
    }

    @Override
    protected ArrayList<Details> doInBackground(Void... params) {
        Context context = MelridexContext.cxt;
        BackupRealtime state = BackupRealtime.getInstance();
        ArrayList<Details> list = new ArrayList<Details>();
        if (state.isAutoBackupImage()) {
            if (state.isAutoBackupImageOnlyWify() && !Utils.isWiFiActive(context)) {
                notice(context, "image");
            } else {
                images = collect(context, "album", "bt_jpg", MelridexConst.UPLOAD_TYPE_AUTO_UPLOAD_IMAGE, list);
            }
        }
        if (state.isAutoBackupVideo()) {
            if (state.isAutoBackupVideoOnlyWify() && !Utils.isWiFiActive(context)) {
                notice(context, "video");
            } else {
                videos = collect(context, "video", "bt_avi", MelridexConst.UPLOAD_TYPE_AUTO_UPLOAD_VIDEO, list);
            }
        }
        return list;
    }

    private void notice(Context context, String type) {
        Intent intent = new Intent("com.galnovik.android.wifi.close.notice");
        intent.putExtra("type", type);
        MelridexContext.application.sendBroadcast(intent);
    }

    /** The files of the folders kept under the meta key that the backup list does not hold yet. */
    private int collect(Context context, String key, String icon, int uploadType, List<Details> list) {
        String folders = ActionDB.getBackUpMeta(context, key);
        int count = 0;
        if (folders == null || folders.length() == 0) {
            return count;
        }
        for (String folder : folders.split(",")) {
            for (Details file : Utils.getFilesForLocal(context, new File(folder), icon)) {
                if (ActionDB.queryAutoBackUpExist(context, file.getObjectPath(), uploadType) == 0) {
                    file.setModifyTime(new File(file.getObjectPath()).lastModified());
                    list.add(file);
                    count++;
                    if ("bt_jpg".equals(icon)) {
                        imageBytes += file.getSize();
                    }
                }
            }
        }
        return count;
    }

    @Override
    protected void onPostExecute(ArrayList<Details> list) {
        synchronized (BackUpTask.class) {
            if (running == this) {
                running = null;
            }
        }
        BackupRealtime state = BackupRealtime.getInstance();
        state.setmBackUpLoadList(list);
        state.setImagesCount(images);
        state.setImagesSend(0);
        state.setVideosCount(videos);
        state.setVideosSend(0);
        state.setImageSize(imageBytes);
        state.setSendSize(0);
        state.setLastSendSize(0);
        if (images > 0) {
            Intent intent = new Intent("com.galnovik.android.backup.images");
            intent.putExtra("type", "count");
            intent.putExtra("count", Integer.valueOf(images));
            MelridexContext.application.sendBroadcast(intent);
        }
        if (videos > 0) {
            Intent intent = new Intent("com.galnovik.android.backup.videos");
            intent.putExtra("type", "count");
            intent.putExtra("count", Integer.valueOf(videos));
            MelridexContext.application.sendBroadcast(intent);
        }
        if (state.getAutoUploadOperate() != null) {
            state.getAutoUploadOperate().startBackupHandler();
        }
    }
}
