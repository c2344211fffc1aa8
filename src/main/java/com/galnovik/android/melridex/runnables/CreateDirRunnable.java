/*
 * Creates a folder at the path held by the bundle's Details object. It reports the new entry,
 * tagged with the parent id, or an error to the listener.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

public class CreateDirRunnable extends AbstractOperation {

    private Details details;
    private String path;
  
    public CreateDirRunnable(Bundle mDate, OperationListener mResult) {
        super(9, mDate, mResult);
        setData(mDate);
    }

    public void setData(Bundle mDate) {
        super.setExtras(mDate);
        // The "detail" entry is required: without it, getPath is called on null and setData throws
        // from the constructor.
        this.details = (Details)mDate.getSerializable("detail");
        this.path = details.getPath(); 
    }

    @Override
    public void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start CreateDirBuilder ");
        createDirStart();
        MLog.d(getClass().getSimpleName(), "end CreateDirBuilder ");
    }


    private void createDirStart() {
        try {            
            MelridexAPI.Entry e = MelridexContext.mApi.createFolder(path);
            // A null entry from the server is reported through sendNotOlayMsg with code 0 and the
            // error text, not as an exception.
            if(e == null){
                this.sendNotOlayMsg(0, mService.getString(R.string.createdir_error3));
            }else{
              Thread.sleep(10L);
              // The parent id goes as the message string, so the listener receives both where the
              // folder lives and the created entry.
              sendSuccessMsg(String.valueOf(details.getParentID()), e);
            }
        } catch (InterruptedException e){
            sendExceptionMsg(e, mService.getString(R.string.stop_thread));
            e.printStackTrace();
            MLog.d(getClass().getSimpleName(), "## CreateDirBuilder is Force stop");
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
            e.printStackTrace();
            MLog.e(getClass().getSimpleName(), "## CreateDirBuilder is wrong error info " + (e.getMessage() == null ? 
                "none error message" : e.getMessage()));
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            e.printStackTrace();
            MLog.e(getClass().getSimpleName(), "## CreateDirBuilder is wrong error info " + (e.getMessage() == null ? 
                "none error message" : e.getMessage()));
        }
    }
}
