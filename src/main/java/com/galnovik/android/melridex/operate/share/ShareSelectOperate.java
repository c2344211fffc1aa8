/*
 * Lists a folder's contents so the user can pick a folder to share. listFile or listShareFile
 * records the folder as currentDetails, puts it in the bundle under "detail" and sends a reused
 * ListFileRunnable; onResponse forwards the result to onListFileCompleted. A successful listing
 * clears the adapter, passes the entries to a SelectShareFolderTask with a handler, and relabels
 * the select button from currentDetails. The handler's message later hides the spinner and may
 * show the no-file view. listShareFile must run before any response arrives, since completion
 * reads currentDetails.
 */
package com.galnovik.android.melridex.operate.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.runnables.ListFileRunnable;
import com.galnovik.android.melridex.task.share.SelectShareFolderTask;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshListView;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.util.List;

/**
 * 装载选择共享文件夹的列表
 */
@SuppressLint("HandlerLeak")
public class ShareSelectOperate extends AbstractListOperate {
    /**
     * Folder of the last request, read on completion to label the select button; null until
     * listShareFile has run.
     */
    Details currentDetails;
    Handler handler;
    private ListFileRunnable lRunnable;
    /**
     * One-shot flag: setting it false makes the next listShareFile skip the spinner, after which
     * it is reset to true.
     */
    public boolean canShowWait = true;

    public ShareSelectOperate(Context cxt, ListOperateCallback callback) {
        this.cxt = cxt;
        this.callback = callback;
    }

    public void listFile(Details details) {
        listShareFile(details, new Bundle());
    }

    /**
     * Takes the caller's bundle so extra keys can travel with the request; the bundle is changed
     * in place by adding the folder.
     */
    public void listShareFile(Details details, Bundle bundle) {
        if (isCanShowWait()) {
            getActivity().findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.no_file).setVisibility(View.GONE);
        } else {
            canShowWait = true;
        }
        currentDetails = details;
        bundle.putSerializable("detail", details);
        // Built once with the context as listener; later requests only replace its data.
        if (lRunnable == null) {
            lRunnable = new ListFileRunnable(bundle, (OperationListener) cxt);
        } else {
            lRunnable.setData(bundle);
        }
        getmApplication().request(lRunnable);
    }

    @Override
    public void onResponse(int what, Bundle bundle, boolean isSeccess, String url, Object obj,
            MelridexServerException exception) {
        onListFileCompleted(isSeccess, bundle, obj, exception);
    }

    public void onListFileCompleted(boolean success, Bundle input, Object output,
            MelridexServerException exception) {
        // Created lazily on the thread handling the response, so that thread needs a Looper.
        if (handler == null)
            handler = new MyHandler();
        if (success) {
            if (output == null) {
                ((PullToRefreshListView) getActivity().findViewById(R.id.lv)).onRefreshComplete();
            } else {
                MelridexAPI.Entry entry = (MelridexAPI.Entry) output;
                List<MelridexAPI.Entry> entrys = entry.contents;
                CloudFileAdapter adapter = (CloudFileAdapter) getAdapter();
                // Change notification is switched off before the clear; the handler's notifyView
                // is what refreshes the view once the task is done.
                adapter.setNotifyOnChange(false);
                adapter.clear();
                SelectShareFolderTask task = new SelectShareFolderTask(cxt, handler);
                // Plain execute would serialize tasks on Honeycomb and later, so the pool executor
                // lets this load run in parallel.
                if (MelridexContext.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entrys);
                else
                    task.execute(entrys);

                // The label is set right after the task starts, not when it finishes. For path "/"
                // it says the root cannot be shared; for a folder named "docs" it reads 共享（docs）.
                if (currentDetails.getPath().equalsIgnoreCase("/"))
                    ((TextView) getActivity().findViewById(R.id.btnSelect)).setText("根目录（不能共享）");
                else
                    ((TextView) getActivity().findViewById(R.id.btnSelect)).setText("共享（"
                            + currentDetails.getName() + "）");

            }
        } else {
            notifyView();
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Any message from the task refreshes the list and hides the spinner; only what 0 also
            // reveals the no-file view.
            notifyView();
            getActivity().findViewById(R.id.progressbar).setVisibility(View.GONE);
            if (msg.what == 0) {// 没有数据时显示无文件提示
                getActivity().findViewById(R.id.no_file).setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isCanShowWait() {
        return canShowWait;
    }

    public void setCanShowWait(boolean canShowWait) {
        this.canShowWait = canShowWait;
    }
}
