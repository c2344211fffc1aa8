package com.galnovik.android.melridex.task.contacts;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.galnovik.android.melridex.Contact2.ContactSync2;
import com.galnovik.android.melridex.Contact2.progress.sync.ContactProgressManager;
import com.galnovik.android.melridex.operate.contact.ContactStatus;
import com.melridex.client.model.LContactHistory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the phone's contacts back as they were in one version of the server's history (the
 * version's summary names its rev); progress and failures reach the screen through ContactStatus.
 */
public class RestoreContactsTask extends AsyncTask<LContactHistory, Void, Boolean> {
    private final Handler handler;

    public RestoreContactsTask(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(LContactHistory... params) {
        ContactStatus.getInstance().setSyncContactIng(true);
        ContactStatus.getInstance().setmHandler(handler);
        ContactProgressManager.getInstance().setProgressType(ContactProgressManager.COVER_PHONE_PROGRESS_RESTOR_TYPE);
        try {
            int rev = new JSONObject(params[0].summary).getInt("rev");
            return new ContactSync2().Restore(rev);
        } catch (JSONException e) {
            handler.sendEmptyMessage(98);
            return false;
        } finally {
            ContactStatus.getInstance().setSyncContactIng(false);
        }
    }

    /** The restore tells its progress and its failures itself; its end is told here (code 100). */
    @Override
    protected void onPostExecute(Boolean done) {
        if (done) {
            handler.sendEmptyMessage(100);
        }
    }
}
