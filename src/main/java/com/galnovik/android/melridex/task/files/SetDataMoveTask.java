package com.galnovik.android.melridex.task.files;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.components.DetailsComparator;
import com.galnovik.android.melridex.model.Details;
import com.melridex.client.MelridexAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a folder picker from the server's entries (params: the entries and the folder's id): only
 * the folders, by name. The handler hears 0 when there is none and 1 otherwise.
 */
public class SetDataMoveTask extends AsyncTask<Object, Void, List<Details>> {
    private final Activity activity;
    private final CloudFileAdapter adapter;
    private final Handler handler;

    public SetDataMoveTask(Activity activity, CloudFileAdapter adapter, Handler handler) {
        this.activity = activity;
        this.adapter = adapter;
        this.handler = handler;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<Details> doInBackground(Object... params) {
        List<MelridexAPI.Entry> entries = (List<MelridexAPI.Entry>) params[0];
        int parentId = (Integer) params[1];
        List<Details> folders = new ArrayList<Details>();
        for (MelridexAPI.Entry entry : entries == null ? new ArrayList<MelridexAPI.Entry>() : entries) {
            if (entry.isDir && !entry.isDeleted) {
                Details details = new Details(entry);
                details.setParentID(parentId);
                details.setStatus(1);
                folders.add(details);
            }
        }
        return folders;
    }

    @Override
    protected void onPostExecute(List<Details> folders) {
        if (adapter != null && !activity.isFinishing()) {
            // one by one: the list add keeps only the entries of the file list's own folder
            for (Details folder : folders) {
                adapter.add(folder);
            }
            adapter.sort(new DetailsComparator());
        }
        if (handler != null) {
            handler.sendEmptyMessage(folders.isEmpty() ? 0 : 1);
        }
    }
}
