package com.galnovik.android.melridex.task.share;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.melridex.client.MelridexAPI;

import java.util.ArrayList;
import java.util.List;

/** Fills the share folder picker with the folders of the listed entries; the handler hears 0 when there is none. */
public class SelectShareFolderTask extends AsyncTask<List<MelridexAPI.Entry>, Void, List<Details>> {
    private final Context cxt;
    private final Handler handler;

    public SelectShareFolderTask(Context cxt, Handler handler) {
        this.cxt = cxt;
        this.handler = handler;
    }

    @Override
    protected List<Details> doInBackground(List<MelridexAPI.Entry>... params) {
        List<Details> folders = new ArrayList<Details>();
        for (MelridexAPI.Entry entry : params[0] == null ? new ArrayList<MelridexAPI.Entry>() : params[0]) {
            if (entry.isDir) {
                Details details = new Details(entry);
                details.setStatus(1);
                folders.add(details);
            }
        }
        return folders;
    }

    @Override
    protected void onPostExecute(List<Details> folders) {
        // one by one: the list add keeps only the entries of the file list's own folder
        CloudFileAdapter adapter = (CloudFileAdapter) ((ListOperateCallback) cxt).getAdapter();
        for (Details folder : folders) {
            adapter.add(folder);
        }
        handler.sendEmptyMessage(folders.isEmpty() ? 0 : 1);
    }
}
