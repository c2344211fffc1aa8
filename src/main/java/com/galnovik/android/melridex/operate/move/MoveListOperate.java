/*
 * Lists a folder's contents for the move and folder-browse screens. listMoveFile shows the
 * progress bar, records the folder and submits a reused ListFileRunnable to the application's
 * request queue. The reply comes back through onResponse to onListFileCompleted. On success it
 * clears the listed adapter and passes the entry's contents and the current folder ID to a
 * SetDataMoveTask, along with MyHandler, which refreshes the view, hides the progress bar and may
 * show the empty label. currentDetails must be set by listMoveFile before a reply arrives, because
 * the completion path reads its ID.
 */
package com.galnovik.android.melridex.operate.move;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.CloudFolderBrowserActivity;
import com.galnovik.android.melridex.activity.CloudMoveFileActivity;
import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.runnables.ListFileRunnable;
import com.galnovik.android.melridex.task.files.SetDataMoveTask;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshListView;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.util.List;

/**
 * The lint warning comes from MyHandler, a non-static inner Handler subclass.
 */
@SuppressLint("HandlerLeak")
public class MoveListOperate extends AbstractListOperate {

    /**
     * Created on the first listing and then refilled with setData, so one runnable instance serves
     * every later call.
     */
    private ListFileRunnable lRunnable;

    /**
     * Folder last requested; its ID is handed to SetDataMoveTask when the reply is handled.
     */
    Details currentDetails;
    /**
     * Created lazily on the first completion, so it binds to the looper of the thread that
     * delivers that first reply.
     */
    Handler handler;

    /**
     * When false, the next listMoveFile skips the spinner and resets the flag to true, so
     * suppressing the wait UI lasts for one call only.
     */
    public boolean canShowWait = true;

    /**
     * cxt must be an Activity that also implements OperationListener, since listMoveFile casts it
     * to the listener and the completion path casts it to Activity.
     */
    public MoveListOperate(Context cxt, ListOperateCallback callback) {
        this.cxt = cxt;
        this.callback = callback;
    }

    /**
     * 获取文件列表
     */
    public void listMoveFile(Details details) {
        // A fresh Bundle means a plain call carries no arguments besides the folder.
        listMoveFile(details, new Bundle());
    }

    /**
     * 获取文件列表
     */
    public void listMoveFile(Details details, Bundle bundle) {
        if (isCanShowWait()) {
            getActivity().findViewById(R.id.progressbar).setVisibility(
                    View.VISIBLE);
            getActivity().findViewById(R.id.no_file).setVisibility(View.GONE);

        } else {
            canShowWait = true;
        }
        currentDetails = details;
        // The caller's bundle is changed in place, and the runnable reads the folder from it under
        // the key detail.
        bundle.putSerializable("detail", details);
        if (lRunnable == null) {
            lRunnable = new ListFileRunnable(bundle,
                    (OperationListener) cxt);
        } else {
            lRunnable.setData(bundle);
        }
        getmApplication().request(lRunnable);
    }

    @Override
    public void onResponse(int operationIdentity, Bundle data, boolean result,
                           String message, Object response, MelridexServerException e) {
        onListFileCompleted(result, data, response, e);
    }

    /**
     * 获取文件列表结束
     */
    public void onListFileCompleted(boolean result, Bundle data,
                                    Object response, MelridexServerException e) {
        if (handler == null) {
            handler = new MyHandler();
        }
        if (result) {
            // A successful call with no body only ends the pull-to-refresh gesture; the adapter
            // keeps its items and the progress bar is not hidden on this path.
            if (response == null) {
                PullToRefreshListView lv = (PullToRefreshListView) getActivity()
                        .findViewById(R.id.lv);
                lv.onRefreshComplete();
            } else {
                MelridexAPI.Entry entry = (MelridexAPI.Entry) response;
                List<MelridexAPI.Entry> files = entry.contents;
                CloudFileAdapter adapter = (CloudFileAdapter) getAdapter();
                // Auto-notify is turned off so that clearing does not redraw an empty list;
                // notifyView in MyHandler refreshes the view later.
                adapter.setNotifyOnChange(false);
                adapter.clear();
                CloudFileAdapter mAdapter = null;
                if (cxt instanceof CloudFolderBrowserActivity) {
                    CloudFolderBrowserActivity cRootActivity = CloudFolderBrowserActivity.class
                            .cast(cxt);
                    mAdapter = cRootActivity.getAdapter();
                } else if (cxt instanceof CloudMoveFileActivity) {
                    CloudMoveFileActivity cMoveFileActivity = CloudMoveFileActivity.class
                            .cast(cxt);
                    mAdapter = cMoveFileActivity.getAdapter();
                }
                SetDataMoveTask asyncTask = new SetDataMoveTask((Activity) cxt, mAdapter,
                        handler);
                // From Honeycomb on, plain execute runs tasks one at a time on a serial executor,
                // so the thread pool lets this task run alongside others; on older versions
                // execute already runs in parallel.
                if (MelridexContext.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    asyncTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, files,
                            currentDetails.getID());
                } else {
                    asyncTask.execute(files, currentDetails.getID());
                }
            }

        } else {
            // On failure no task runs, so only notifyView is called and the progress bar is left
            // as it was.
            notifyView();
        }
    }

    public boolean isCanShowWait() {
        return canShowWait;
    }

    public void setCanShowWait(boolean canShowWait) {
        this.canShowWait = canShowWait;
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            notifyView();
            getActivity().findViewById(R.id.progressbar)
                    .setVisibility(View.GONE);
            // A message with what equal to 0 counts as an empty result and reveals the no_file
            // label.
            if (msg.what == 0) {
                getActivity().findViewById(R.id.no_file).setVisibility(
                        View.VISIBLE);
            }
        }

    }
}
