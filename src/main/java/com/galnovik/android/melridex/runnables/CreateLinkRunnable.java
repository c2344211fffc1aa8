/*
 * Asks the server to create a link for the given names under a path, then reports the link or an
 * error to the listener. The operation id is taken from the bundle.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

public class CreateLinkRunnable extends AbstractOperation {

    private String path;
    private String[] names;

    public CreateLinkRunnable(Bundle mDate, OperationListener mResult) {
        super(32, mDate, mResult);
        setData(mDate);
    }

    public void setData(Bundle mDate) {
        super.setExtras(mDate);
        // Values are read with getSerializable and cast, so a value of another type throws
        // ClassCastException here.
        this.path = (String)mDate.getSerializable("path");
        this.names = (String[])mDate.getSerializable("names");
        // A missing "action" gives null, and unboxing it for setId throws NullPointerException.
        setId((Integer)mDate.getSerializable("action"));
    }

    @Override
    public void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start CreateLinkBuilder ");
        createLinkStart();
        MLog.d(getClass().getSimpleName(), "end CreateLinkBuilder ");
    }


    private void createLinkStart() {
        try {
            MelridexAPI.MelridexLink link = MelridexContext.mApi.link(path, names);
            // A null link uses the same not-okay message and error text as a failed folder
            // creation.
            if(link == null){
                sendNotOlayMsg(0, mService.getString(R.string.createdir_error3));
            }else{
                MLog.i(CreateLinkRunnable.class.getName(), link.url);
                sendSuccessMsg(null, link);
            }
            
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
            e.printStackTrace();
            MLog.e(getClass().getSimpleName(), "## CreateLinkBuilder is wrong error info " + (e.getMessage() == null ? 
                "none error message" : e.getMessage()));
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            e.printStackTrace();
            MLog.e(getClass().getSimpleName(), "## CreateLinkBuilder is wrong error info " + (e.getMessage() == null ? 
                "none error message" : e.getMessage()));
        }
    }
}
