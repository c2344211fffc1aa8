/*
 * Deletes the item at the path of the bundle's Details on the server, then reports success with
 * that same Details object or reports the error.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

public class DelRunnable extends AbstractOperation {

    private String path;
    private Details details;
    

    public DelRunnable(Bundle mDate, OperationListener mResult) {
        super(16, mDate, mResult);
        setData(mDate);
    }

    public void setData(Bundle mDate) {
        super.setExtras(mDate);
        this.details = (Details) mDate.getSerializable("detail");
        // Like the folder job, this requires a "detail" entry, or setData throws on the null
        // Details.
        this.path = details.getPath();
    }

    @Override
    public void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start DelBuilder ");
        delStart();
        MLog.d(getClass().getSimpleName(), "end DelBuilder ");
    }


    private void delStart() {
        try {
            MelridexContext.mApi.delete(path);
            Thread.sleep(1L);
            sendSuccessMsg(null, details);
        }catch (MelridexServerException ste) {
            sendExceptionMsg(ste);
            ste.printStackTrace();
        } catch (MelridexIOException ste) {
            sendExceptionMsg(ste);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            e.printStackTrace();
            MLog.e(getClass().getSimpleName(), "## DelRunnable is wrong error info " + (e.getMessage() == null ? 
                "none error message" : e.getMessage()));
        } finally{
            // Runs on every outcome, including failure, so the Details item stops being marked as
            // running whatever the server did.
            this.details.setRunning(false);
        }
    }
}
