/*
 * Runs a one-at-a-time upload queue for the folder currently open. Files returned from picker,
 * camera or video activities, or passed to startSendUpload, become Details records with a parent,
 * path and sort value; they are put in the shared ordered map from RunningList and saved through
 * ActionDB. startMultiFileUpload takes the head entry, marks it running, broadcasts and submits an
 * UploaderRunnable; endUpload removes it, and on success an UploadRunner posted one second later
 * stores media info and restarts the queue unless uploadStop is set. When the map is empty, the
 * end is broadcast, the files are saved as backups and a completion notification is shown.
 */
package com.galnovik.android.melridex.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.UploadActivity;
import com.galnovik.android.melridex.common.LocalNavigation;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.interf.list.ListAdapterCallback;
import com.galnovik.android.melridex.listener.UpProListener;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.parent.OperateBase;
import com.galnovik.android.melridex.operate.upload.RunningList;
import com.galnovik.android.melridex.runnables.UploaderRunnable;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.NotificationUtils;
import com.galnovik.android.melridex.util.StringUtils;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class UploadFileOperate extends OperateBase
{
    /**
     * Target folder: its ID becomes each queued item's parent and its path the prefix of each
     * item's path, so it must be set before any setUploadList call; selectFile and startSendUpload
     * set it.
     */
    private Details curDetails;

    /**
     * One Intent is reused for every broadcast; its action and "path" extra are overwritten before
     * each send.
     */
    private Intent intent;

    /**
     * Collects items whose database update succeeded in UploadRunner; endMultiFileUpload saves
     * them as backups.
     */
    private List<Details> backupInfoList = new ArrayList<Details>();

    ListAdapterCallback listCallback = null;

    public UploadFileOperate(Context cxt, ListOperateCallback callback)
    {
        this.cxt = cxt;
        // The context must implement ListAdapterCallback, and later code also casts it to Activity
        // and OperationListener, so a context lacking any of these fails with ClassCastException.
        this.listCallback = (ListAdapterCallback)cxt;
        this.callback = callback;
        intent = new Intent();
    }

    public void selectFile(Integer action)
    {
        curDetails = LocalNavigation.getInstance().getCurrentDetails();
        // An action above 1 skips the free-space check; an action of 1 or less needs SD card
        // space. Either way an SD card must be present, or nothing is opened.
        if ((action > 1) || (!Utils.hasNoSdcardSpace(cxt)))
        {
            if (!Utils.hasNoSdcard(cxt))
            {
                UploadActivity upload = UploadActivity.getInstance((Activity)cxt);
                upload.uploadComments(action, LocalNavigation.getInstance().getCurrentDetails().getPath());
            }
        }
    }

    public void uploadFile(Integer action)
    {
        selectFile(action);
    }

    /**
     * Request codes 2000 to 2002 carry a "data" string array of chosen files; 2003 is a camera
     * photo and 2004 a video; 2005 is only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        boolean ret = false;
        Details detail = null;
        try
        {
            UploadActivity upload = UploadActivity.getInstance((Activity)cxt);
            switch (requestCode)
            {
                case 2000:
                    // Unlike 2001 and 2002, code 2000 starts the upload only when the result is
                    // RESULT_OK.
                    if (resultCode == Activity.RESULT_OK)
                    {
                        if (intent != null)
                        {
                            startFileUpload(intent);
                            return;
                        }
                    }
                    break;
                case 2001:
                    if (intent != null)
                    {
                        startFileUpload(intent);
                        return;
                    }
                    break;
                case 2002:
                    if (intent != null)
                    {
                        startFileUpload(intent);
                        return;
                    }
                    break;
                case 2003:
                    if (resultCode == Activity.RESULT_OK)
                    {
                        // The photo path was stored before the camera was opened; it is cleared
                        // below whether or not the capture succeeded.
                        String filePath = LocalNavigation.getInstance().getMediaPath();
                        detail = upload.getMedia(filePath, null, "bt_jpg");
                        if (detail != null)
                        {
                            ret = true;
                        }
                    }
                    LocalNavigation.getInstance().setMediaPath(null);
                    break;
                case 2004:
                    if (resultCode == Activity.RESULT_OK)
                    {
                        if (intent != null)
                        {
                            Uri videoUri = intent.getData();
                            // A video is resolved through its thumbnail lookup; a map without a
                            // "path" key throws here and reaches the catch block.
                            HashMap map = ActionDB.getThumbnail(cxt, videoUri);
                            if (map != null)
                            {
                                detail = upload.getMedia(map.get("path").toString(), null, "bt_avi");
                                if (detail != null)
                                {
                                    ret = true;
                                }
                            }
                        }
                    }
                    break;
                case 2005:
                    MLog.d(getClass().getSimpleName(), "## callback shared web resulteCode : " + resultCode);
                    return;
                default:
                    break;
            }
            // Only 2003 and 2004 can set ret. Codes 2000 to 2002 with a null intent, and unknown
            // codes, fall through to the error message.
            if (ret)
            {
                setUploadList(detail);
                startMultiFileUpload();
            }
            else
            {
                Utils.MessageBox(cxt, cxt.getResources().getString(R.string.getfile_error));
            }
        }
        catch (Exception e)
        {
            // Any failure while handling a result cancels the upload notification and only logs
            // the error.
            NotificationUtils.cancelNotification(MelridexContext.cxt, NotificationUtils.UPLOAD_ID);
            e.printStackTrace();
            MLog.e(getClass().getSimpleName(), "## create camera error : "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
    }

    /**
     * 继续上传现有队列中的文件
     */
    public void startFileUpload()
    {
        // Resumes the existing queue, but only when hasWorking allows it and a network is
        // available.
        if (!hasWorking())
            return;
        if (Utils.hasNoNet(cxt))
            return;
        startMultiFileUpload();

    }

    public void startSendUpload(String listenerPath, String filePath)
    {
        curDetails = LocalNavigation.getInstance().getCurrentDetails();
        // The file path must follow the "::" entry format that setUploadList splits.
        setUploadList(new String[] {filePath});
        if (!hasWorking())
            return;
        if (Utils.hasNoNet(cxt))
            return;
        startMultiFileUpload();
    }

    private void startFileUpload(Intent intent)
    {
        // Stored in the inherited extras field; the chosen files must be under the "data" key.
        extras = intent.getExtras();
        if (extras == null)
        {
            Utils.MessageBox(cxt, cxt.getResources().getString(R.string.getfile_error));
        }
        else
        {
            String[] uriArray = extras.getStringArray("data");
            if ((uriArray == null) || (uriArray.length == 0))
            {
                Utils.MessageBox(cxt, cxt.getResources().getString(R.string.getfile_error));
            }
            else
            {
                setUploadList(uriArray);
                if (!hasWorking())
                    return;
                if (Utils.hasNoNet(cxt))
                    return;
                startMultiFileUpload();
            }
        }
    }

    /**
     * 设置多文件上传队列
     * 
     * @param detail
     */
    private void setUploadList(Details detail)
    {
        // Places the camera or video item under curDetails and marks its status and old status -1.
        detail.setParentID(curDetails.getID());
        boolean isSpecial = curDetails.isSpecial();
        int pid = curDetails.getID();
        String path = curDetails.getPath() + File.separator + detail.getName();
        detail.setPath(path);
        detail.setParentID(pid);
        detail.setStatus(-1);
        detail.setOldStatus(-1);
        LinkedHashMap<String, Details> uploadList = RunningList.getInstance().getMultiUploadList();
        // Sort counts down from 2120000000 by queue size: with 3 entries queued, the new item gets
        // 2119999997, so later items sort lower.
        int sort = 2120000000 - uploadList.size();
        detail.setSort(sort);
        // Keyed by path: an item with a path already queued replaces that value but keeps the
        // original queue position.
        uploadList.put(detail.getPath(), detail);
        List<Details> itemList = new ArrayList<Details>();
        itemList.add(detail);
        ActionDB.addListDetails(cxt, itemList, isSpecial);
    }

    /**
     * 设置多文件上传队列
     * 
     * @param uriArray
     */
    private void setUploadList(String[] uriArray)
    {
        LinkedHashMap<String, Details> uploadList = RunningList.getInstance().getMultiUploadList();
        List<Details> localList = new ArrayList<Details>();
        boolean isSpecial = curDetails.isSpecial();
        int index = 0;
        String path = curDetails.getPath();
        int pid = curDetails.getID();
        UploadActivity upload = UploadActivity.getInstance((Activity)cxt);
        // The batch reserves a block below the current minimum: with 2 queued and 3 URIs, sorts
        // run 2119999995, 2119999994, 2119999993.
        int sort = 2120000000 - uploadList.size() - uriArray.length;
        while (index < uriArray.length)
        {
            // Each entry reads type::second::path; fewer than three parts throws
            // ArrayIndexOutOfBoundsException. The parts go to getMedia in reverse order, as in the
            // photo case.
            String[] temp = uriArray[index].split("::");
            Details detail = upload.getMedia(temp[2], temp[1], temp[0]);
            if (detail != null)
            {
                detail.setPath(Utils.formatPath(path + File.separator + detail.getName()));
                detail.setParentID(pid);
                detail.setStatus(-1);
                detail.setOldStatus(-1);
                // Without a thumbnail, the item's own path serves as one.
                if (detail.getThumbnail() == null)
                {
                    detail.setThumbnail(detail.getPath());
                }
                detail.setSort(sort--);
                uploadList.put(detail.getPath(), detail);
                localList.add(detail);
            }
            index++;
        }
        // Only entries getMedia resolved are saved, in one batch.
        ActionDB.addListDetails(cxt, localList, isSpecial);
    }

    /**
     * 上传结束，备份上传成功的文件
     */
    private void endMultiFileUpload()
    {
        ActionDB.addBackUpListDetails(cxt, backupInfoList);
    }

    private void startMultiFileUpload()
    {
        LinkedHashMap<String, Details> uploadList = RunningList.getInstance().getMultiUploadList();
        // The head is the earliest key inserted, so uploads go in insertion order, not by sort
        // value.
        if (uploadList.values().iterator().hasNext())
        {
            Details detail = uploadList.get(uploadList.keySet().iterator().next());
            if (detail == null)
            {
                MLog.e(getClass().getSimpleName(), "## upload multi action   error !!! ");
                endMultiFileUpload();
            }
            else
            {
                // If the head is already running, the call does nothing; this stops a second
                // upload of the same item when the queue is restarted while a transfer is in
                // progress.
                boolean isUpload = !detail.isRunning();
                if (isUpload)
                {
                    detail.setRunning(true);
                    // 这里应该发一个广播
                    intent.setAction("com.galnovik.android.uploading");
                    intent.putExtra("path", detail.getPath());
                    this.getmApplication().sendBroadcast(intent);
                    startUploadHanding(detail);
                }
            }
        }
        else
        {
            // 这里应该发一个广播
            intent.setAction("com.galnovik.android.uploadend");
            intent.putExtra("path", "/");
            this.callback.getmApplication().sendBroadcast(intent);
            MLog.d(getClass().getSimpleName(), "## upload multi action end success. ");
            Utils.mediaStoreFileScan(cxt, Environment.getExternalStorageDirectory());
            Utils.MessageBox(cxt, cxt.getResources().getString(R.string.upload_success));
            endMultiFileUpload();
            notifyUploadEnd();
        }
    }

    protected void startUploadHanding(Details detail)
    {
        notifyUploadIng(detail);
        // The MD5 of the path is the key under which saved progress is stored and later removed.
        detail.setMsg(Utils.getMd5(detail.getPath()));
        // Files larger than one block use a per-block progress string; progress is the index of
        // the first "0" times block size over file size. With 1 MB blocks, a 4 MB file and "1100",
        // the result is 2 * 1 MB * 100 / 4 MB = 50.
        if (detail.getSize() > (MelridexContext.mSystemInfo.getBlockSize()))
        {
            String temp = getmApplication().getProMultipart(detail.getMsg());
            detail.setProDescription(temp);
            detail.setProgress((int)(temp.indexOf("0") * MelridexContext.mSystemInfo.getBlockSize() * 100L / detail
                    .getSize()));
        }
        else
        {
            // Smaller files use a saved byte count; the zero-size check avoids a division by zero.
            // 300 of 1200 bytes gives 25.
            long temp = getmApplication().getProValue(detail.getMsg());
            detail.setProValue(temp);
            if (detail.getSize() == 0)
                detail.setProgress(0);
            else
                detail.setProgress((int)(temp * 100L / detail.getSize()));
        }
        doUpload(detail);
    }

    private void doUpload(Details detail)
    {
        // The detail goes to the runnable inside a Bundle under "detail"; endUpload reads it back
        // from the response Bundle by the same key.
        extras = new Bundle();
        extras.putSerializable("detail", detail);
        curAction = 10;
        // Clears the stop flag for notifications so this upload can post progress.
        MelridexContext.mSystemNotify.setNotifyUploadStop(false);
        UploaderRunnable runnable = new UploaderRunnable(extras, (OperationListener)cxt);
        UpProListener proListener = new UpProListener((Activity)cxt, detail);
        proListener.setNotify(true);
        runnable.setCallBack(proListener);
        this.getmApplication().request(runnable);
    }

    @Override
    public void onResponse(int action, Bundle data, boolean responseCode, String statusMsg, Object obj,
            MelridexServerException exception)
    {
        // Every response, whatever the action, is treated as the end of the current upload.
        endUpload(data, responseCode, obj, exception);
    }

    protected void endUpload(Bundle data, boolean responseCode, Object obj, MelridexServerException exception)
    {
        MelridexContext.sharedPath = null; // 默认把共享操作置空...
        Details detail = (Details)data.getSerializable("detail");
        // The item leaves the queue before either branch runs, so the next startMultiFileUpload
        // sees the next entry at the head.
        RunningList.getInstance().removeMultiUploadList(detail.getPath());
        detail.setSort(0L);
        detail.setRunning(false);
        // 这里应该发一个广播
        intent.setAction("com.galnovik.android.uploaded");
        intent.putExtra("path", detail.getPath());
        this.getmApplication().sendBroadcast(intent);
        if (responseCode)
        {
            // On success, obj must be a MelridexAPI.Entry; its saved progress is dropped, and the
            // server data is copied to the detail.
            MelridexAPI.Entry entry = (MelridexAPI.Entry)obj;
            this.getmApplication().removeProValue(detail.getMsg());
            detail.setThumbExists(entry.thumbExists);
            detail.setValue(entry);
            MLog.d(getClass().getSimpleName(), "## end getsize.d..:  " + entry.size);
            MLog.d(getClass().getSimpleName(), "## end getsize...:  " + entry.bytes);
            UploadRunner runner = new UploadRunner(detail);
            // Finishing is deferred one second on the handler; UploadRunner then starts the next
            // upload.
            getmHandler().postDelayed(runner, 1000);
        }
        else
        {
            httpFalse(exception);
            // Error 507 removes the item from the list and the database; this branch does not call
            // startMultiFileUpload.
            if (507 == exception.error)
            {
                detail.setProgress(0);
                remove(detail);
                ActionDB.delToDetails(cxt, detail);
                notifyView();
            }
            else
            {
                // 删除父窗体相关信息，重新开始新的上传
                delFalse(detail);
            }
        }
    }

    protected void addDetailItem(Details detail)
    {
        if (curDetails == null)
        {
            curDetails = LocalNavigation.getInstance().getCurrentDetails();
        }

        // The folder is read again, so the item is added only if the folder on screen is its
        // parent.
        curDetails = LocalNavigation.getInstance().getCurrentDetails();
        if (detail.getParentID() == curDetails.getID())
        {
            detail.setRow(0);
            boolean isExist = listCallback.isExist(detail);
            if (!isExist)
            {
                // Inserted at the top, row 0, only when the adapter does not already hold it.
                insert(detail, 0);
            }
        }
    }

    /**
     * For a failed upload, the item is reset and dropped from the view and the database, then the
     * queue goes on unless uploadStop is set.
     */
    protected void delFalse(Details detail)
    {
        detail.setProgress(0);
        remove(detail);
        ActionDB.delToDetails(cxt, detail);
        notifyView();
        if (!MelridexContext.uploadStop)
            startMultiFileUpload(); // 继续上传下一个文件
    }

    /**
     * 1.获取缩略图 2.获取经纬度
     * 
     * @param detail
     */
    private void getMediaInfo(Details detail, boolean isUpload)
    {
        detail.setSuccess(true);
        // After an upload, the server object path is used for the lookup; otherwise the local path
        // is used.
        String objectPath = isUpload ? detail.getObjectPath() : detail.getPath();
        try
        {
            // Lookup exceptions are only printed; the detail keeps whatever values it had.
            HashMap<String, String> temp = ActionDB.getThumbnail(cxt, objectPath, detail.getIcon());
            if (temp.containsKey("thumbnail"))
            {
                detail.setThumbnail(temp.get("thumbnail"));
            }
            if (temp.containsKey("latitude"))
            {
                detail.setLatitude(temp.get("latitude"));
            }
            if (temp.containsKey("longitude"))
            {
                detail.setLongitude(temp.get("longitude"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Without a thumbnail, the detail's path is used so it always has one.
        if (detail.getThumbnail() == null)
        {
            detail.setThumbnail(detail.getPath());
        }
    }

    /**
     * Runs on the handler after a successful upload; marks the item uploaded (status 1), saves it,
     * shows it and advances the queue.
     */
    public class UploadRunner implements Runnable
    {
        Details mDetail;

        public UploadRunner(Details mDetail)
        {
            this.mDetail = mDetail;
        }

        @Override
        public void run()
        {
            if (mDetail != null)
            {
                getMediaInfo(mDetail, true);
                mDetail.setStatus(1);
                mDetail.setOldStatus(1);
                mDetail.setSuccess(true);
                mDetail.setUI(false);
                mDetail.setUploadType(MelridexConst.UPLOAD_TYPE_UPLOAD_CUSTOM);
                // On a failed update, the error is logged with file and line info and a message is
                // shown; the item still goes into the list view but is not kept for backup.
                if (!ActionDB.updateDetail(cxt, mDetail, 0))
                {
                    String copyString = new StringBuilder().append(getClass().getSimpleName()).append(Utils.getFile())
                            .append(" Line: ").append(Utils.getLine()).toString();
                    Log.e(copyString, "db_error: " + mDetail.toString());
                    Utils.MessageBox(cxt, cxt.getResources().getString(R.string.db_error));
                }
                else
                {
                    backupInfoList.add(mDetail);
                }
                addDetailItem(mDetail);
                notifyView();
                // 判断是否暂停或停止...
                MelridexContext.mSystemNotify.setNotifyDownload(true);
                MelridexContext.mSystemNotify.setNotifySystem(true);
                // With uploadStop set, the queue stays paused; startFileUpload can resume it.
                if (!MelridexContext.uploadStop)
                {
                    startMultiFileUpload();
                }
            }
        }
    };

    /**
     * 全部文件上传完毕的通知
     */
    public void notifyUploadEnd()
    {
        // Called only once the queue is empty; it shows the all-files-uploaded notification.
        String text = "上传完毕";
        String content = "文件全部上传成功";
        String ticker = "点击查看详情";
        NotificationUtils.notifyUpload(MelridexContext.cxt, R.drawable.app_icon, text, content, ticker);
    }
    
    public void notifyUploadIng(Details details)
    {
        String totalSizeStr = StringUtils.getSize(details.getSize(), 2, 2);
        // Bytes done come from size and percent: 2000 bytes at 25 gives 500.
        String currentSizeStr = StringUtils.getSize(details.getSize() * details.getProgress() / 100L, 2, 2);
        String percent = currentSizeStr + "/" + totalSizeStr;
        LinkedHashMap<String, Details> uploadList = RunningList.getInstance().getMultiUploadList();
        // The item being uploaded is still in the map until endUpload, so this count includes it.
        String count = uploadList.size() + "";
        String text = "正在上传文件";
        String content = "正在上传文件，" + "剩余" + count + "个文件";
        
        NotificationUtils.notifyUpload(MelridexContext.cxt, R.drawable.app_icon, text, content, percent);
    }
}
