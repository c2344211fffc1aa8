/*
 * Asks the server for counts using the bundle's isAll flag and keys array, then sends the result,
 * or the error, to the listener.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

import java.util.Date;

public class CountRunnable extends AbstractOperation {

    private String[] keys;
    private boolean isAll;

    public CountRunnable(Bundle mDate, OperationListener mResult) {
        super(54, mDate, mResult);
        setData(mDate);
    }

    public void setData(Bundle mDate) {
        super.setExtras(mDate);
        // A missing "isAll" reads as false, and a missing "keys" gives a null array that is passed
        // to the API as is.
        this.isAll = mDate.getBoolean("isAll");
        this.keys = mDate.getStringArray("keys");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start CountRunnable" + new Date().getTime());
        
        try {
            sendSuccessMsg(null, MelridexContext.mApi.count(isAll, keys));
        }catch (MelridexServerException ste) {
            sendExceptionMsg(ste);
            ste.printStackTrace();
        } catch (MelridexIOException ste) {
            sendExceptionMsg(ste);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            e.printStackTrace();
            MLog.e(getClass().getSimpleName(), "## CountRunnable is wrong error info " + (e.getMessage() == null ? 
                "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end CountRunnable " + new Date().getTime());
    }
}
