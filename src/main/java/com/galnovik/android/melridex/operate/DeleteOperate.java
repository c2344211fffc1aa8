/*
 * Queues files for deletion behind a confirmation dialog and deletes them one at a time.
 * startFileDelete shows a single or batch dialog, and confirming passes the list to cacheList.
 * cacheList tags each item 16 in the shared RunningList map, keyed by path, and calls doAction.
 * doAction takes the first tagged entry out of the map, and doDelete hands it to a DelRunnable.
 * When the server answers, onResponse updates local state and calls doAction again, so the next
 * item starts only after the previous one has finished.
 */
package com.galnovik.android.melridex.operate;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.LocalNavigation;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.upload.RunningList;
import com.galnovik.android.melridex.runnables.DelRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.AlterPopupDialog;
import com.melridex.client.exception.MelridexServerException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeleteOperate extends AbstractListOperate implements View.OnClickListener {

    /**
     * The callback is taken by casting the context, so the context must implement
     * ListOperateCallback; doDelete also casts it to OperationListener.
     */
    public DeleteOperate(Context cxt, ListOperateCallback callback) {
        this.cxt = cxt;
        this.callback = (ListOperateCallback)cxt;
    }

    @Override
    public void onResponse(int requestCode, Bundle param, boolean success, String json, Object result, MelridexServerException exception) {
        // On success the item is marked idle, added to the navigation delete list and dropped from
        // the shown list. Its database row is removed only when its parent ID is not -1, and a
        // failed removal is only logged.
        if (success) {
            Details detail = (Details)result;
            detail.setRunning(false);
            LocalNavigation.getInstance().getDeleteList().add(detail);
            remove(detail);
            if (detail.getParentID() != -1 && !ActionDB.delToDetails(cxt, detail)) {
                Log.e(getClass().getSimpleName() + Utils.getFile() + " Line: " + Utils.getLine(), "db_error: " + detail.toString());
            }
            notifyView();
        } else {
            Utils.MessageBox(cxt, cxt.getResources().getString(R.string.del_false));
        }
        // Runs after success and failure alike, so one failed deletion does not stop the rest of
        // the queue.
        doAction();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 开始删除
     * 
     * @param list
     */
    public void startFileDelete(final List<Details> list) {
        int size = list.size();
        // An empty list does nothing; one item gets the single-file dialog, and two or more get
        // the batch dialog.
        if (size != 0) {
            if (size == 1) {
                deleteSingleFile(list);
            } else {
                startMultiFileDelete(list);
            }
        }
    }

    final void cacheList(List<Details> list) {
        // When check fails, nothing is queued and the opened list items are closed. Entries are
        // keyed by path, so a path that is already queued is replaced rather than added twice.
        if (check()) {
            LinkedHashMap<String, Object[]> cache = RunningList.getInstance().getMultiOtherList();
            for (Details d : list) {
                // 16 表示删除操作
                cache.put(d.getPath(), new Object[]{16, d});
            }
            doAction();
        } else {
            closeOpenedItems();
        }

    }

    public boolean check() {
        // True only when hasWorking agrees and a network connection is present.
        return hasWorking() && !Utils.hasNoNet(cxt);
    }

    /**
     * 删除单个文件
     * 
     * @param list
     */
    private void deleteSingleFile(final List<Details> list) {
        list.get(0);
        final AlterPopupDialog dlg = new AlterPopupDialog(cxt, "确认删除", "确认要执行删除操作吗？");
        dlg.show();
        final View btnOk = dlg.findViewById(R.id.lw_btn_ok);
        final View btnCancel = dlg.findViewById(R.id.lw_btn_quit);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cacheList(list);
                dlg.hide();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling here also closes the opened list items, which the batch dialog's
                // cancel does not do.
                dlg.hide();
                closeOpenedItems();
            }
        });
    }

    /**
     * 删除多个文件
     * 
     * @param list
     */
    private void startMultiFileDelete(final List<Details> list) {
        final AlterPopupDialog dlg = new AlterPopupDialog(cxt, "批量删除", "确认要执行删除操作吗？");
        dlg.show();
        final View btnOk = dlg.findViewById(R.id.lw_btn_ok);
        final View btnCancel = dlg.findViewById(R.id.lw_btn_quit);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cacheList(list);
                dlg.hide();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.hide();
            }
        });
    }

    private void doAction() {
        LinkedHashMap<String, Object[]> cache = RunningList.getInstance().getMultiOtherList();
        Iterator<Object[]> it = cache.values().iterator();
        // Entries tagged with other operations are skipped and stay in the map; only the first
        // entry tagged 16 is taken.
        if (it.hasNext()) {
            // 取出第一个删除任务并执行
            for (Map.Entry<String, Object[]> entry : cache.entrySet()) {
                Object[] values = entry.getValue();
                if (((Integer)values[0]).intValue() == 16) {
                    Details detail = (Details)values[1];
                    // Removing from the map inside the for-each works only because the loop breaks
                    // right after; continuing would make the iterator throw
                    // ConcurrentModificationException.
                    cache.remove(detail.getPath());
                    extras = new Bundle();
                    extras.putSerializable("detail", detail);
                    doDelete();
                    break;
                }
            }
        }
    }

    public void doDelete() {
        // Does nothing until doAction has set extras.
        if (extras != null) {
            Details detail = (Details)extras.get("detail");
            detail.setRunning(true);
            Bundle param = new Bundle();
            param.putSerializable("detail", detail);
            // One DelRunnable is created on first use and then reused with fresh data for each
            // later item.
            if (runnable == null) {
                runnable = new DelRunnable(param, (OperationListener)cxt);
            } else {
                ((DelRunnable)runnable).setData(param);
            }
            callback.closeOpenedItems();
            callback.getmApplication().request(runnable);
        }
    }
}
