/*
 * Fetches the number of remote contacts and sends it as success data under operation 22. Unlike
 * the other operations, it overrides run itself and leaves handleOperation empty, so the work
 * happens in run. run puts the stored action back into extras, then sends the count from
 * mApi.getRemotecontactNum, or a net_error exception message on failure.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.operate.AbstractItemOperate;
import com.galnovik.android.melridex.util.MLog;

import java.util.Date;

public class ContactsCountRunnable extends AbstractOperation {
    private int action;
    public static final String DEFAULT_SORT_ORDER = "id DESC";

    public ContactsCountRunnable(Bundle extras, OperationListener listener,
                                 AbstractItemOperate operate) {
        super(22, extras, listener);

        setData(extras, operate);
    }

    /**
     * Stores the action from extras, or 0 when the key is absent.
     */
    public void setData(Bundle extras, AbstractItemOperate operate) {
        action = extras.getInt("action", 0);
    }

    @Override
    public void run() {
        MLog.d(this.getClass().getSimpleName(),
                "## start contactsCountStart " + new Date().getTime());
        // The key is written back even when it was absent at construction, as 0.
        extras.putInt("action", action);
        getContactsCount();

        MLog.d(this.getClass().getSimpleName(),
                "end contactsCountStart " + new Date().getTime());
    }

    private void getContactsCount() {
        try {
            this.sendSuccessMsg(null, MelridexContext.mApi.getRemotecontactNum());
        } catch (Exception e) {
            e.printStackTrace();
            this.sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(this.getClass().getSimpleName(),
                    "## restoreStart is wronging info: " + e.getMessage());
            return;
        }
    }

    @Override
    protected void handleOperation() {

    }

}
