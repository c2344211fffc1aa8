/*
 * Drives automatic backup of phone images and videos, one file at a time. begin loads stored
 * settings into the shared BackupRealtime singleton and starts BackUpTask. startBackupHandler
 * takes the head of the singleton's upload list, rewrites its path under the image or video root,
 * and submits an AutoUploaderRunnable. The result comes back through onResponse to endUpload,
 * which updates counters, records the file in the database, broadcasts progress and calls
 * startBackupHandler again. This repeats until the list is empty, a failure occurs or the user
 * pauses. begin must run first, because it sets mApplication, which the broadcast and submit steps
 * use.
 */
package com.galnovik.android.melridex.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.BaseOperate;
import com.galnovik.android.melridex.listener.UpProListener;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.parent.OperateBase;
import com.galnovik.android.melridex.runnables.AutoUploaderRunnable;
import com.galnovik.android.melridex.task.images.BackUpTask;
import com.galnovik.android.melridex.task.images.BackupRealtime;
import com.galnovik.android.melridex.util.BackupUtils;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AutoUploadOperate extends OperateBase {
    /**
     * Computed once when the class loads, from a fixed label plus the device model; every image
     * upload path starts with it.
     */
    public static final String ROOT_IMAGE_PATH = "来自-手机" + Utils.phoneModel() + "/" + "图片/";

    public static final String ROOT_VIDEO_PATH = "来自-手机" + Utils.phoneModel() + "/" + "视频/";

    /**
     * Assigned only in begin; sendBroadFinish, doBackUp and the broadcast helpers throw
     * NullPointerException if used before that.
     */
    MyApplication mApplication;

    BaseOperate baseOperate;

    public AutoUploadOperate(Context cxt, BaseOperate baseOperate) {
        this.cxt = cxt;
        this.baseOperate = baseOperate;
    }

    /**
     * Order matters: the application must be fetched before the flags are set and the task is
     * started.
     */
    public void begin() {
        mApplication = baseOperate.getmApplication();
        initAutoUploadState();
        BackUpTask.exec();
    }

    /**
     * Image or video backup is switched on only by a stored "1"; null or any other value leaves
     * the current flag as it is. The Wi-Fi-only flags are only ever switched off, and only by a
     * stored "0". needBackup is set to true every time.
     */
    public void initAutoUploadState() {
        String autoUploadImage = ActionDB.getBackUpMeta(cxt, MelridexConst.AUTO_BACKUP_IMAGE);
        if (autoUploadImage != null && autoUploadImage.equalsIgnoreCase("1")) {
            BackupRealtime.getInstance().setAutoBackupImage(true);
        }
        String autoUploadVideo = ActionDB.getBackUpMeta(cxt, MelridexConst.AUTO_BACKUP_VIDEO);
        if (autoUploadVideo != null && autoUploadVideo.equalsIgnoreCase("1")) {
            BackupRealtime.getInstance().setAutoBackupVideo(true);
        }

        BackupRealtime.getInstance().setNeedBackup(true);

        String autoUploadImageOnlyWify = ActionDB.getBackUpMeta(cxt,
                MelridexConst.AUTO_BACKUP_IMAGE_ONLY_WIFY);
        if (autoUploadImageOnlyWify != null && autoUploadImageOnlyWify.equalsIgnoreCase("0")) {
            BackupRealtime.getInstance().setAutoBackupImageOnlyWify(false);
        }
        String autoUploadVideoOnlyWify = ActionDB.getBackUpMeta(cxt,
                MelridexConst.AUTO_BACKUP_VIDEO_ONLY_WIFY);
        if (autoUploadVideoOnlyWify != null && autoUploadVideoOnlyWify.equalsIgnoreCase("0")) {
            BackupRealtime.getInstance().setAutoBackupVideoOnlyWify(false);
        }
    }

    public void stop() {
        BackUpTask.cancel();
    }

    /**
     * One step of the upload chain. Finish broadcasts go out first for any kind whose remaining
     * count is zero. If either auto-backup flag is on and uploading is paused, nothing more
     * happens. An empty list sets needBackup back to true.
     */
    public void startBackupHandler() {
        sendBroadFinish();
        if ((BackupRealtime.getInstance().isAutoBackupImage() || BackupRealtime.getInstance()
                .isAutoBackupVideo()) && BackupRealtime.getInstance().getAutoUploadPause()) {
            MLog.d(getClass().getSimpleName(), "已经点击暂停，停止文件上传操作");
            return;
        }
        if (BackupRealtime.getInstance().getmBackUpLoadList().size() == 0) {
            BackupRealtime.getInstance().setNeedBackup(true);
        } else {
            BackupRealtime.getInstance().setNeedBackup(false);
            Details details = BackupRealtime.getInstance().getmBackUpLoadList().get(0);
            String path = details.getPath();
            // Used below to detect the file name already appearing twice in the rewritten path.
            String root = "/" + details.getName();
            // For example, path "DCIM/Camera" and name "a.jpg" give ROOT_IMAGE_PATH +
            // "DCIM/Camera/a.jpg". Items with the "bt_avi" icon go under the video root instead.
            String newPath = ROOT_IMAGE_PATH + path + File.separator + details.getName();
            if ("bt_avi".equalsIgnoreCase(details.getIcon())) {
                newPath = ROOT_VIDEO_PATH + path + File.separator + details.getName();
            }
            // A count above one means the path already held a root prefix or the name, for example
            // an item whose path was rewritten earlier. Such an item is dropped and the next one
            // is tried by recursion, so a long run of such items deepens the call stack.
            if (Utils.strCount(newPath, ROOT_VIDEO_PATH) > 1
                    || Utils.strCount(newPath, ROOT_IMAGE_PATH) > 1
                    || Utils.strCount(newPath, root) > 1) {
                BackupRealtime.getInstance().getmBackUpLoadList().remove(0);
                startBackupHandler();
            } else {
                details.setPath(newPath);
                details.setParentID(0);
                details.setStatus(-1);
                details.setOldStatus(-1);
                // The file is uploaded only if backup for its kind is on. Otherwise it is removed
                // below with no request sent, and nothing in this class starts the next item in
                // that case.
                if (details.getIcon().equalsIgnoreCase("bt_avi")) {
                    if (BackupRealtime.getInstance().isAutoBackupVideo()) {
                        doBackUp(details);
                    }
                } else if (BackupRealtime.getInstance().isAutoBackupImage()) {
                    doBackUp(details);
                }

                // The head is removed right after submission; the request keeps the item through
                // its Bundle.
                ArrayList<Details> tmpList = BackupRealtime.getInstance().getmBackUpLoadList();
                tmpList.remove(0);
                BackupRealtime.getInstance().setmBackUpLoadList(tmpList);
            }
        }
    }

    /**
     * Sends a finish event with count 0 for each kind whose remaining count is zero; both events
     * can go out in one call.
     */
    private void sendBroadFinish() {
        // 数量为0时发送完成广播
        if (BackupRealtime.getInstance().getImagesCount() == 0) {
            Intent intent = new Intent("com.galnovik.android.backup.images");
            intent.putExtra("type", "finish");
            intent.putExtra("count", 0);
            mApplication.sendBroadcast(intent);
        }
        if (BackupRealtime.getInstance().getVideosCount() == 0) {
            Intent intent = new Intent("com.galnovik.android.backup.videos");
            intent.putExtra("type", "finish");
            intent.putExtra("count", 0);
            mApplication.sendBroadcast(intent);
        }
    }

    /**
     * A progress broadcast goes out before the request is queued. cxt is cast to both
     * OperationListener and Activity, so it must be both. The UpProListener is built from the item
     * read back out of the bundle.
     */
    protected void doBackUp(Details mDetails) {
        sendBroadcast(mDetails);
        Bundle mExtras = new Bundle();
        mExtras.putSerializable("detail", mDetails);
        OperationListener operationListener = (OperationListener) cxt;
        AutoUploaderRunnable runnable = new AutoUploaderRunnable(mExtras, operationListener);
        UpProListener backupProListener = new UpProListener((Activity) cxt,
                (Details) mExtras.getSerializable("detail"));
        runnable.setCallBack(backupProListener);
        mApplication.request(runnable);
    }

    @Override
    public void onResponse(int taskType, Bundle extras, boolean b, String msg, Object result,
            MelridexServerException e) {
        endUpload(extras, b, result, e);
    }

    /**
     * Counters change whether the upload succeeded or not: the remaining count drops by one and
     * the sent count rises by one for the file's kind. On failure a message is shown and
     * startBackupHandler is not called, so the remaining items are not started from here.
     */
    protected void endUpload(Bundle extras, boolean b, Object result, MelridexServerException e) {

        Details details = (Details) extras.getSerializable("detail");
        if (details.getIcon().equalsIgnoreCase("bt_avi")) {
            BackupRealtime.getInstance().setVideosCount(
                    BackupRealtime.getInstance().getVideosCount() - 1);

            BackupRealtime.getInstance().setVideosSend(
                    BackupRealtime.getInstance().getVideosSend() + 1);
        } else {

            BackupRealtime.getInstance().setImagesCount(
                    BackupRealtime.getInstance().getImagesCount() - 1);

            BackupRealtime.getInstance().setImagesSend(
                    BackupRealtime.getInstance().getImagesSend() + 1);

        }

        if (b) {
            List<Details> list = new ArrayList<Details>();
            if (details.getIcon().equalsIgnoreCase("bt_avi")) {
                // 自动备份
                details.setUploadType(MelridexConst.UPLOAD_TYPE_AUTO_UPLOAD_VIDEO);
            } else {
                // 自动备份
                details.setUploadType(MelridexConst.UPLOAD_TYPE_AUTO_UPLOAD_IMAGE);
            }

            // The server entry is copied into the item before it is saved, so the database row
            // reflects the uploaded file.
            details.setValue((MelridexAPI.Entry) result);
            details.setSuccess(true);
            details.setStatus(1);
            list.add(details);
            // 更新备份列表数据库
            ActionDB.addBackUpListDetails(cxt, list);

            // 已经上传文件的数量广播
            sendBroadcastTotalCount(details);

            // 图片上传完成后更新已发送大小
            if (!"bt_avi".equalsIgnoreCase(details.getIcon())) {
                if (BackupRealtime.getInstance().isAutoBackupImage()
                        || BackupRealtime.getInstance().isAutoBackupImageOnlyWify()) {
                    // Adds this file's size to the running byte total. The percentage is computed
                    // in long arithmetic before the cast, so 150 of 400 bytes gives 37.0, not
                    // 37.5. It is broadcast only when the total image size is positive and not yet
                    // exceeded.
                    long lastLength = details.getSize() + BackupRealtime.getInstance().getLastSendSize();
                    BackupRealtime.getInstance().setLastSendSize(lastLength);
                    BackupRealtime.getInstance().setSendSize(lastLength);
                    long dataLenght = BackupRealtime.getInstance().getImageSize();
                    // 优化为打广播修改进度条状态only 备份中进度条显示
                    if (dataLenght > 0 && lastLength <= dataLenght) {
                        Intent intent = new Intent("com.galnovik.android.uploading");
                        intent.putExtra("imgPro", (double) (lastLength * 100 / dataLenght));
                        mApplication.sendBroadcast(intent);
                    }
                }
            }
            startBackupHandler();// 自动备份上传下一条记录
        } else {
            Utils.MessageBox(cxt, details.getName() + "上传失败了！");
        }
    }

    /**
     * Increments the persisted uploaded count for the file's kind and broadcasts the new total
     * together with the item.
     */
    private void sendBroadcastTotalCount(Details details) {
        // 已经上传文件的数量广播
        Intent intent = null;
        if (details.getIcon().equalsIgnoreCase("bt_avi")) {
            Integer count = BackupUtils.getBackupVideoCount(cxt) + 1;
            BackupUtils.setBackupVideoCount(cxt, count);
            intent = new Intent("com.galnovik.android.backup.videos");
            intent.putExtra("totalCount", count);
        } else {
            Integer count = BackupUtils.getBackupImageCount(cxt) + 1;
            BackupUtils.setBackupImageCount(cxt, count);
            intent = new Intent("com.galnovik.android.backup.images");
            intent.putExtra("totalCount", count);
        }
        intent.putExtra("type", "totalCount");
        intent.putExtra("detail", details);
        mApplication.sendBroadcast(intent);
    }

    /**
     * 发送全局广播
     */
    private void sendBroadcast(Details details) {
        // Sends the remaining and sent counts as they stand before this file's response arrives.
        Intent intent = null;
        if (details.getIcon().equalsIgnoreCase("bt_avi")) {
            intent = new Intent("com.galnovik.android.backup.videos");
            intent.putExtra("count", BackupRealtime.getInstance().getVideosCount());
            intent.putExtra("videosSend", BackupRealtime.getInstance().getVideosSend());
        } else {
            intent = new Intent("com.galnovik.android.backup.images");
            intent.putExtra("count", BackupRealtime.getInstance().getImagesCount());
            intent.putExtra("imagesSend", BackupRealtime.getInstance().getImagesSend());
        }
        intent.putExtra("type", "progress");
        intent.putExtra("detail", details);
        mApplication.sendBroadcast(intent);
    }
}
