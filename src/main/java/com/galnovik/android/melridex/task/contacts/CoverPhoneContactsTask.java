package com.galnovik.android.melridex.task.contacts;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.galnovik.android.melridex.Contact2.ContactSync2;
import com.galnovik.android.melridex.Contact2.progress.sync.ContactProgressManager;
import com.galnovik.android.melridex.interf.ItemOperateCallback;
import com.galnovik.android.melridex.operate.contact.ContactStatus;
import com.melridex.client.model.LContactHistory;

/**
 * Replaces the phone's contacts with the server's latest copy; progress and end reach the screen
 * through ContactStatus's handler.
 */
public class CoverPhoneContactsTask extends AsyncTask<LContactHistory, Void, Boolean> {
    private final Handler handler;
    private final ItemOperateCallback callback;

    public CoverPhoneContactsTask(Context context, Handler handler, ItemOperateCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.changeSycnStatus(true);
    }

    @Override
    protected Boolean doInBackground(LContactHistory... params) {
        ContactStatus.getInstance().setmHandler(handler);
        ContactProgressManager.getInstance().setProgressType(ContactProgressManager.COVER_PHONE_PROGRESS_SYNC_TYPE);
        try {
            return new ContactSync2().Restore(0);
        } finally {
            ContactStatus.getInstance().setSyncContactIng(false);
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        callback.changeSycnStatus(false);
    }
}
