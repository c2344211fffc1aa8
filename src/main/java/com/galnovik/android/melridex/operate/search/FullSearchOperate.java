/*
 * Runs a full-text search under a folder and loads the hits into the list adapter. Callers set the
 * folder with setCurrentDetails and then call startSearch. startSearch shows the wait UI, stops
 * early when there is no network, and submits a reused FullSearchRunnable. The reply reaches
 * onFilterFileCompleted through onResponse; that method hides the wait UI, rebuilds the adapter
 * from the returned entries and refreshes the view. The context must implement both
 * ListOperateCallback and ListParamsCallback, because the constructor casts it to each.
 */
package com.galnovik.android.melridex.operate.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.interf.ListParamsCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.runnables.FilterRunnable;
import com.galnovik.android.melridex.runnables.FullSearchRunnable;
import com.galnovik.android.melridex.task.files.GetDataTask;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.util.HashMap;
import java.util.List;

public class FullSearchOperate extends AbstractListOperate {
    /**
     * 文件过滤
     */
    FilterRunnable fRunnable;
    /**
     * 文件全文搜索
     */
    FullSearchRunnable sRunnable;

    // 当前路径
    Details currentDetails;

    GetDataTask task;

    Handler handler;

    /**
     * A one-shot switch: when false, the next startSearch skips showWait and then sets it back to
     * true.
     */
    public boolean canShowWait = true;

    ListParamsCallback listParamsCallback;

    int action;

    public FullSearchOperate(Context cxt) {
        this.cxt = cxt;
        callback = (ListOperateCallback) cxt;
        listParamsCallback = (ListParamsCallback) cxt;
    }

    /**
     * 全文搜索
     *
     * @param sort  排序字段，作为 "order" 传给服务端
     * @param order 排序方式，作为 "mode" 传给服务端
     */
    public void startSearch(int sort, int order) {
        if (isCanShowWait()) {
            listParamsCallback.showWait();
        } else {
            canShowWait = true;
        }

        // Without network the wait UI is hidden again and no request is sent.
        if (Utils.hasNoNet(cxt)) {
            listParamsCallback.hideWait();
            return;
        }

        // setCurrentDetails must have run first; this folder goes to the runnable under detail.
        Details details = getCurrentDetails();
        Bundle args = new Bundle();

        args.putSerializable("detail", details);
        args.putInt("limit", 10000);
        args.putInt("order", sort);
        args.putInt("mode", order);

        // One runnable is built on first use and then refilled with setData for every later
        // search.
        if (sRunnable == null) {
            sRunnable = new FullSearchRunnable(args,
                    getOperationListener());
        } else {
            sRunnable.setData(args);
        }

        getmApplication().request(sRunnable);
    }

    @Override
    public void onResponse(int operationIdentity, Bundle data, boolean result,
                           String message, Object response, MelridexServerException e) {
        onFilterFileCompleted(result, data, response, e);
    }

    /**
     * 全文搜索完成
     */
    public void onFilterFileCompleted(boolean result, Bundle data,
                                      Object response, MelridexServerException e) {
        // The wait UI is hidden on every outcome, before the result is checked.
        listParamsCallback.hideWait();

        if (result) {
            if (response == null) {
                // A null body leaves the list untouched and skips notifyView.
                return;
            }

            List<MelridexAPI.Entry> lists = (List<MelridexAPI.Entry>) response;
            //过滤重复数据
            HashMap<String, Integer> shutInShowCache = new HashMap<String, Integer>();
            CloudFileAdapter adapterDest = (CloudFileAdapter) getAdapter();
            adapterDest.clear();
            int count = adapterDest.getCount();

            for (int i = 0; i < count; i++) {
                Details dtTmp = adapterDest.getItem(i);
                shutInShowCache.put(dtTmp.getPath().toLowerCase(), i);
            }

            // An entry whose lower-cased path is not in the cache becomes a Details with status 1
            // and parent ID -1, gets its thumbnail from the database, and is added.
            for (MelridexAPI.Entry entry : lists) {
                Details dest = new Details(entry);
                if (!shutInShowCache.containsKey(dest.getPath().toLowerCase())) {
                    dest.setStatus(1);
                    dest.setParentID(-1);

                    ActionDB.getThumbnail(cxt, dest);

                    adapterDest.add(dest);
                }
            }
            shutInShowCache.clear();
        }

        // This also runs on failure, so the view always reflects the adapter's current state.
        notifyView();
    }

    public boolean isCanShowWait() {
        return canShowWait;
    }

    public void setCanShowWait(boolean canShowWait) {
        this.canShowWait = canShowWait;
    }

    public Details getCurrentDetails() {
        return currentDetails;
    }

    public FullSearchOperate setCurrentDetails(Details currentDetails) {
        this.currentDetails = currentDetails;
        return this;
    }
}
