package com.galnovik.android.melridex.task.files;

import android.os.AsyncTask;
import android.os.Handler;

import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.components.DetailsComparator;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.model.Details;
import com.melridex.client.MelridexAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a file list from the server's entries (params: the entries and the folder's id): keeps
 * them in the local database (in place of what was kept for the folder), shows them in the order chosen and tells the screen (65537 when
 * there are files, 65539 when the folder is empty).
 */
public class SetDataTask extends AsyncTask<Object, Void, List<Details>> {
    private final Handler handler;
    private final CloudFileAdapter adapter;
    private final int order;
    private final int sort;

    public SetDataTask(Handler handler, CloudFileAdapter adapter, int order, int sort) {
        this.handler = handler;
        this.adapter = adapter;
        this.order = order;
        this.sort = sort;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<Details> doInBackground(Object... params) {
        List<MelridexAPI.Entry> entries = (List<MelridexAPI.Entry>) params[0];
        int parentId = (Integer) params[1];
        List<Details> list = new ArrayList<Details>();
        if (entries == null) {
            return list;
        }
        for (MelridexAPI.Entry entry : entries) {
            Details details = new Details(entry);
            details.setParentID(parentId);
            details.setStatus(1);
            details.setOldStatus(1);
            list.add(details);
        }
        // what the server no longer has goes from the kept folder; each entry keeps the row id the
        // database gave it, which its own children are kept under
        java.util.Set<String> paths = new java.util.HashSet<String>();
        for (Details details : list) {
            paths.add(details.getPath().toLowerCase());
        }
        for (Details kept : ActionDB.getFileListByParentID(MelridexContext.cxt, parentId, false, 0, 100000, false,
                null, null)) {
            if (!paths.contains(kept.getPath().toLowerCase())) {
                ActionDB.delToDetails(MelridexContext.cxt, kept);
            }
        }
        for (Details details : list) {
            details.setID((int) ActionDB.addOneDetails(MelridexContext.cxt, details, false));
            ActionDB.getThumbnail(MelridexContext.cxt, details);
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<Details> list) {
        if (adapter != null) {
            adapter.setNotifyOnChange(false);
            adapter.clear();
            adapter.add(list);
            DetailsComparator comparator = new DetailsComparator();
            comparator.setMode(sort);
            comparator.setSort(order);
            adapter.sort(comparator);
        }
        if (handler != null) {
            handler.sendEmptyMessage(list.isEmpty() ? 65539 : 65537);
        }
    }
}
