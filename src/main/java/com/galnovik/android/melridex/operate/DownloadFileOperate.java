/*
 * Runs a queue of file downloads one after another and reports progress by broadcast.
 * startDownLoad fills RunningList's path-keyed download map and calls startMultiFileDownload,
 * which takes the first entry, restores any saved progress and hands the entry to a
 * DownloadRunnable. onResponse routes the result to endDownload, which removes the entry and
 * broadcasts its end. Success schedules DownloadRunner and failure runs updateFalse; both call
 * startMultiFileDownload again. The queue therefore drains until it is empty, and then an end
 * broadcast with path "/" is sent.
 */
package com.galnovik.android.melridex.operate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.listener.DownProListener;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.upload.RunningList;
import com.galnovik.android.melridex.runnables.DownloadRunnable;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DownloadFileOperate extends AbstractListOperate {
    /**
     * Whether a message box saying all downloads are done is shown when the queue empties.
     */
    private boolean            needTipSuccess = true;
    /**
     * Sent as the "action" extra of every broadcast and used as the runnable's id and the progress
     * listener's key; it is 13 unless setAction changes it.
     */
    Integer                    action         = 13;
    /**
     * One Intent is reused for every broadcast; each send overwrites its action and its path and
     * action extras.
     */
    private Intent             intent;

    public DownloadFileOperate(Context cxt, ListOperateCallback callback) {
        this.cxt = cxt;
        this.callback = (ListOperateCallback)cxt;
        intent = new Intent();

    }

    public boolean check() {
        // Also requires an SD card, since downloaded files go under the user's SD path.
        return hasWorking() && !Utils.hasNoNet(cxt) && !Utils.hasNoSdcard(cxt);
    }

    /**
     * 开始多文件下载
     */
    public void startDownLoad(List<Details> selectedFiles) {
        // An empty selection or a failed check does nothing.
        if (check() && selectedFiles.size() != 0) {
            setDownloadList(selectedFiles);
            startMultiFileDownload();
        }
    }

    public void startDownLoad() {
        if (check()) {
            startMultiFileDownload();
        }
    }

    /**
     * 设置下载文件记录
     * 
     * @param selectedFiles 所选文件列表
     */
    private void setDownloadList(final List<Details> selectedFiles) {
        // 获取下载列表
        LinkedHashMap<String, Details> cache = RunningList.getInstance().getMultiDownloadList();
        for (Details detail : selectedFiles) {
            // Only entries with file type 0 are queued, and others are skipped. Status and old
            // status start at -2, and a path that is already queued is replaced.
            if (0 == detail.getFileType()) {
                detail.setStatus(-2);
                detail.setOldStatus(-2);
                cache.put(detail.getPath(), detail);
            }
        }
    }

    /**
     * 开始多文件下载
     */
    private void startMultiFileDownload() {
        // 获取下载列表
        LinkedHashMap<String, Details> multiDownloadList = RunningList.getInstance().getMultiDownloadList();
        Details detail;
        // An empty queue means every download has ended, so the end broadcast carries "/" instead
        // of a file path.
        if (!multiDownloadList.values().iterator().hasNext()) {
            // 发全部结束广播
            intent.setAction("com.galnovik.android.downloadend");
            intent.putExtra("path", "/");
            intent.putExtra("action", action);
            getmApplication().sendBroadcast(intent);
            MLog.d(getClass().getSimpleName(), "## download multi action end success. ");
            // 通知用户所有下载完成
            if (needTipSuccess) {
                Utils.MessageBox(cxt, cxt.getResources().getString(R.string.download_success));
            }
        } else {
            // The map keeps insertion order, so the first key is the oldest queued file.
            String key = multiDownloadList.keySet().iterator().next();
            detail = multiDownloadList.get(key);
            if (detail == null) {
                MLog.e(getClass().getSimpleName(), "## download multi action   error !!! ");
            } else if (!Utils.hasNoSdcard(cxt, detail.getSize()) && !detail.isRunning()) {
                detail.setRunning(true);
                // 发单次下载开始广播
                intent.setAction("com.galnovik.android.downloading");
                intent.putExtra("path", detail.getPath());
                intent.putExtra("action", action);
                getmApplication().sendBroadcast(intent);
                // 继续下载处理
                startDownloadHanding(detail);
            }
        }

    }

    protected void startDownloadHanding(Details detail) {
        // The MD5 of the path is stored in msg and used as the key for the saved byte count.
        detail.setMsg(Utils.getMd5(detail.getPath()));
        long downloadValue = getmApplication().getProValue(detail.getMsg());
        detail.setProValue(downloadValue);
        // Progress is a percentage of the size: for example, 250 of 1000 bytes gives 25. A size of
        // 0 or less would divide by zero, so progress is set to 0 instead.
        if (detail.getSize() > 0) {
            detail.setProgress((int)(downloadValue * 100 / detail.getSize()));
        } else {
            detail.setProgress(0);
        }
        ActionDB.updateDetail(cxt, detail, 0);

        doDownload(detail);
    }

    private void doDownload(Details detail) {
        extras = new Bundle();
        extras.putSerializable("detail", detail);
        curAction = 13;
        // Download notifications stay off while a file downloads and are switched back on in
        // DownloadRunner after a success.
        MelridexContext.mSystemNotify.setNotifyDownload(false);
        final DownloadRunnable downloadRunnable = new DownloadRunnable(extras, (OperationListener)cxt);
        downloadRunnable.setId(action);
        downloadRunnable.setCallBack(new DownProListener(action, detail));
        getmHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getmApplication().request(downloadRunnable);
                notifyView();
            }
        }, 100);
    }

    /**
     * 单任务下载，根据结果进行处理
     */
    protected void endDownload(Bundle extras, boolean success, MelridexServerException exception, Object result) {
        Details detail = (Details)extras.getSerializable("detail");
        LinkedHashMap<String, Details> multiDownloadList = RunningList.getInstance().getMultiDownloadList();
        // The entry leaves the queue whether or not it succeeded, so a failed file is not retried
        // here.
        multiDownloadList.remove(detail.getPath());
        detail.setRunning(false);
        // 发单次下载结束广播
        intent.setAction("com.galnovik.android.downloaded");
        intent.putExtra("path", detail.getPath());
        intent.putExtra("action", action);
        getmApplication().sendBroadcast(intent);
        if (success) {
            // 去掉指定路径的下载进度记录
            getmApplication().removeProValue(detail.getMsg());
            // 通知媒体扫描器
            Utils.mediaStoreFileScan(cxt, new File(MelridexContext.mSystemInfo.getUserSdPath() + detail.getPath()));
            DownloadRunner downloadRunner = new DownloadRunner(detail);
            // The record update and the next download are delayed by 2000 ms.
            callback.getmHandler().postDelayed(downloadRunner, 2000);

        } else {
            httpFalse(exception);
            updateFalse(detail);
        }
    }

    protected void updateFalse(Details detail) {
        // Resets the entry to a failed, idle state with no local path and zero progress, saves it,
        // and then moves on to the next queued file.
        detail.setClick(false);
        detail.setSuccess(false);
        detail.setObjectPath(null);
        detail.setRunning(false);
        detail.setStatus(1);
        detail.setOldStatus(1);
        detail.setProgress(0);
        ActionDB.updateDetail(cxt, detail, 0);
        startMultiFileDownload();
    }

    /**
     * 下载成功后更新记录，并继续下一个下载
     */
    public class DownloadRunner implements Runnable {
        Details mDetail;

        public DownloadRunner(Details detail) {
            mDetail = detail;
        }

        @Override
        public void run() {
            mDetail.setObjectPath(MelridexContext.mSystemInfo.getUserSdPath() + mDetail.getPath());
            getMediaInfo(mDetail, true);
            mDetail.setClick(false);
            mDetail.setSuccess(true);
            mDetail.setStatus(1);
            mDetail.setOldStatus(1);
            mDetail.setProgress(0);

            // Entries with parent ID -1 are not written to the database, and a failed write is
            // only logged.
            if (mDetail.getParentID() != -1 && !ActionDB.updateDetail(cxt, mDetail, 1)) {
                Log.e(getClass().getSimpleName() + Utils.getFile() + " Line: " + Utils.getLine(), "db_error: " + mDetail.toString());
            }
            notifyView();
            MelridexContext.mSystemNotify.setNotifyDownload(true);
            MelridexContext.mSystemNotify.setNotifySystem(true);
            startMultiFileDownload();
        }

    }

    @Override
    public void onResponse(int requestCode, Bundle param, boolean success, String json, Object result, MelridexServerException exception) {
        endDownload(param, success, exception, result); // 单文件下载

    }

    /**
     * With download true the lookup uses the local file path, otherwise the remote path. Lookup
     * errors are printed and ignored, and when no thumbnail is found the path serves as one.
     */
    private void getMediaInfo(Details detail, boolean download) {
        detail.setSuccess(true);
        String filePath;
        if (download) {
            filePath = detail.getObjectPath();
        } else {
            filePath = detail.getPath();
        }
        // 从数据库读取缩略图及位置信息
        try {
            HashMap<String, String> finded = ActionDB.getThumbnail(cxt, filePath, detail.getIcon());
            if (finded.containsKey("thumbnail")) {
                detail.setThumbnail(finded.get("thumbnail"));
            }
            if (finded.containsKey("latitude")) {
                detail.setLatitude(finded.get("latitude"));
            }
            if (finded.containsKey("longitude")) {
                detail.setLongitude(finded.get("longitude"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (detail.getThumbnail() == null) {
            detail.setThumbnail(detail.getPath());
        }
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public boolean isNeedTipSuccess() {
        return needTipSuccess;
    }

    public void setNeedTipSuccess(boolean needTipSuccess) {
        this.needTipSuccess = needTipSuccess;
    }

}
