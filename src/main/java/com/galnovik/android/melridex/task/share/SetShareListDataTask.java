package com.galnovik.android.melridex.task.share;

import android.os.AsyncTask;
import android.os.Handler;

import com.galnovik.android.melridex.activity.MyShareActivity;
import com.melridex.client.MelridexAPI;

import java.util.List;

/** Fills the shared folder list; the handler hears 0 when there is none. */
public class SetShareListDataTask extends AsyncTask<List<MelridexAPI.Shares>, Void, List<MelridexAPI.Shares>> {
    private final MyShareActivity activity;
    private final Handler handler;

    public SetShareListDataTask(MyShareActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    protected List<MelridexAPI.Shares> doInBackground(List<MelridexAPI.Shares>... params) {
        return params[0];
    }

    @Override
    protected void onPostExecute(List<MelridexAPI.Shares> shares) {
        int count = shares == null ? 0 : shares.size();
        for (int i = 0; i < count; i++) {
            activity.add(shares.get(i));
        }
        handler.sendEmptyMessage(count == 0 ? 0 : 1);
    }
}
