package com.galnovik.android.melridex.operate.contact;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.galnovik.android.melridex.Contact2.ContactSync2;
import com.galnovik.android.melridex.Contact2.progress.sync.ContactProgressManager;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.ItemOperateCallback;
import com.galnovik.android.melridex.operate.AbstractItemOperate;
import com.galnovik.android.melridex.runnables.ContactsCountRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;
import com.melridex.client.model.LContactCount;

import java.util.HashMap;

/**
 * The contact sync of the contacts screen: counts the contacts on the phone and on the server
 * (operation 22) and runs the two-way sync; its progress and end reach the screen through
 * ContactStatus's handler.
 */
public class ContactsOperate extends AbstractItemOperate {
    private ContactsCountRunnable countRunnable;

    public ContactsOperate(Context cxt, ItemOperateCallback callback) {
        this.cxt = cxt;
        this.callback = callback;
    }

    /** Shows how many contacts the phone holds and asks the server for its number. */
    public void count() {
        Integer local = 0;
        if (Utils.hasPermission(cxt, "android.permission.READ_CONTACTS")) {
            android.database.Cursor cursor = cxt.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[] {ContactsContract.Contacts._ID}, null, null, null);
            if (cursor != null) {
                local = cursor.getCount();
                cursor.close();
            }
        }
        callback.updateLocation(new Integer[] {local});
        if (Utils.hasNoNet(cxt)) {
            return;
        }
        Bundle extras = new Bundle();
        if (countRunnable == null) {
            countRunnable = new ContactsCountRunnable(extras, (OperationListener) cxt, this);
        } else {
            countRunnable.setData(extras, this);
        }
        getmApplication().request(countRunnable);
    }

    /**
     * Syncs the phone's contacts with the server's: a full sync (cover) sends all of the phone's
     * contacts as the server's copy, otherwise the two are merged. One sync runs at a time.
     */
    public void sync(final boolean isFull) {
        ContactStatus.getInstance().setSyncContactIng(true);
        callback.changeSycnStatus(true);
        ContactProgressManager.getInstance().setProgressType(ContactProgressManager.SYNC_PROGRESS_TYPE);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                new ContactSync2().SyncExecute(isFull);
            } finally {
                ContactStatus.getInstance().setSyncContactIng(false);
            }
        });
    }

    @Override
    public void onResponse(int taskType, Bundle extras, boolean success, String flag, Object result,
            MelridexServerException e) {
        if (taskType != 22 || callback == null) {
            return;
        }
        HashMap<String, Object> count = new HashMap<String, Object>();
        count.put("state", success);
        count.put("count", success ? ((Number) result).longValue() : 0L);
        callback.updateRemote(new LContactCount(count));
    }

    @Override
    public void onMessage(String msg) {
        Utils.MessageBox(cxt, msg);
    }

    @Override
    public void onProgress(int pro, int total) {
    }

    @Override
    public void refresh() {
        count();
    }
}
