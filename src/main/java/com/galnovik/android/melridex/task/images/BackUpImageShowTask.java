package com.galnovik.android.melridex.task.images;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.galnovik.android.melridex.adapter.PhotoBackUpImageAdapter;
import com.galnovik.android.melridex.model.Details;
import com.melridex.client.MelridexAPI;

import java.util.ArrayList;
import java.util.List;

/** Puts the latest backed-up photos (server entries) into the grid; the handler hears 1 when done. */
public class BackUpImageShowTask extends AsyncTask<List<MelridexAPI.Entry>, Void, List<Details>> {
    private final PhotoBackUpImageAdapter adapter;
    private final Handler handler;

    public BackUpImageShowTask(PhotoBackUpImageAdapter adapter, Context cxt, Handler handler, Integer id) {
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    protected List<Details> doInBackground(List<MelridexAPI.Entry>... params) {
        List<Details> list = new ArrayList<Details>();
        for (MelridexAPI.Entry entry : params[0]) {
            list.add(new Details(entry));
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<Details> list) {
        if (adapter != null) {
            adapter.setNotifyOnChange(false);
            for (Details details : list) {
                if (!adapter.hasDetails(details)) {
                    adapter.insert(adapter.getCount(), details);
                }
            }
            adapter.setNotifyOnChange(true);
        }
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }
}
