/*
 * Loads the current user's share list and shows it in MyShareActivity. listShare shows the spinner
 * unless that is suppressed, then sends a reused ShareListFileRunnable through the application.
 * The response comes back in onResponse, which forwards it to onListFileCompleted. On success with
 * data, the adapter is cleared and the entries go to a SetShareListDataTask together with a lazily
 * created handler. That handler's message hides the spinner and decides whether the hint view
 * shows. The context is cast to both MyShareActivity and OperationListener, so it must be both.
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

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.MyShareActivity;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.runnables.share.ShareListFileRunnable;
import com.galnovik.android.melridex.task.share.SetShareListDataTask;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshListView;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.util.List;

/**
 * 装载共享的列表
 */
@SuppressLint("HandlerLeak")
public class ShareListOperate extends AbstractListOperate {

    /**
     * Created on the first completion rather than in the constructor, so it binds to the Looper of
     * the thread delivering the response; that thread must have one.
     */
    Handler handler;
    private ShareListFileRunnable lRunnable;
    /**
     * One-shot flag: when false, the next listShare skips the spinner and sets it back to true, so
     * only that single call is silent.
     */
    public boolean canShowWait = true;

    public ShareListOperate(Context cxt) {
        this.cxt = cxt;
    }

    public void listShare() {
        if (isCanShowWait()) {
            getActivity().findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
            ((MyShareActivity) cxt).progressView().setVisibility(View.GONE);
        } else {
            canShowWait = true;
        }
        Bundle bundle = new Bundle();
        // The runnable is built once and reused; later calls only hand it the fresh, empty bundle.
        if (lRunnable == null) {
            lRunnable = new ShareListFileRunnable(bundle, (OperationListener) cxt);
        } else {
            lRunnable.setData(bundle);
        }
        MelridexContext.application.request(lRunnable);
    }

    public void setContext(Context cxt) {
        this.cxt = cxt;
    }

    @Override
    public void onResponse(int what, Bundle bundle, boolean isSeccess, String url, Object obj,
            MelridexServerException exception) {
        onListFileCompleted(isSeccess, bundle, obj, exception);
    }

    public void onListFileCompleted(boolean success, Bundle input, Object output,
            MelridexServerException exception) {
        if (handler == null)
            handler = new MyHandler();
        if (success) {
            // A successful response with no body only ends the pull-to-refresh gesture; the list
            // and spinner are left as they are.
            if (output == null) {
                ((PullToRefreshListView) getActivity().findViewById(R.id.lv)).onRefreshComplete();
            } else {
                MelridexAPI.Shares entrys = (MelridexAPI.Shares) output;
                List<MelridexAPI.Shares> shares = entrys.contents;
                ((MyShareActivity) cxt).getAdapter().clear();
                SetShareListDataTask task = new SetShareListDataTask((MyShareActivity) cxt, handler);
                // From Honeycomb on, plain execute runs tasks one after another, so the thread
                // pool executor lets this task run alongside others.
                if (MelridexContext.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, shares);
                else
                    task.execute(shares);
            }
        } else {
            notifyView();
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            ((MyShareActivity) cxt).notifyView();
            // Runs for every message the task sends, so the spinner is hidden whichever way the
            // load ends.
            getActivity().findViewById(R.id.progressbar).setVisibility(View.GONE);
            if (msg.what == 0) {// 没有数据时显示提示视图
                ((MyShareActivity) cxt).progressView().setVisibility(View.VISIBLE);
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
