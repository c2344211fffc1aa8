/*
 * Base activity that sets up process-wide state and turns OperationListener callbacks into a
 * single onResponse call. onCreate creates the shared MyApplication only while
 * MelridexContext.SystemInitialized is false. It then calls super.onCreate and finally
 * initMHandler, so subclasses install their handler after the activity is created. Each onError,
 * onResult and onNotOkay variant forwards to onResponse with a success flag and a
 * MelridexServerException carrying a status code; subclasses override onResponse to act on it.
 */
package com.galnovik.android.melridex.activity.base;

import android.os.Bundle;
import android.os.Handler;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.model.Details;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

import java.io.IOException;
import java.util.HashMap;

public abstract class BaseHttpActivity extends BaseFragmentActivity implements OperationListener {
    /**
     * Request parameters for the current call; subclasses fill it before sending a request.
     */
    protected Bundle extras;
    protected MyApplication mApplication;
    /**
     * Default handler, built when the activity object is constructed; subclasses may replace it in
     * initMHandler.
     */
    public Handler mHandler = new Handler();
    public HashMap<String, Details> running = new HashMap<String, Details>();

    /**
     * Called at the end of onCreate, after super.onCreate.
     */
    public abstract void initMHandler();

    protected void onCreate(Bundle savedInstanceState) {
        // Runs once, until something sets SystemInitialized back to false, as
        // BaseAuthenticateActivity.end() does.
        if (MelridexContext.SystemInitialized == false) {
            MelridexContext.cxt = this.getApplicationContext();
            MelridexContext.application = new MyApplication();
            // Any leftover API session is unlinked before the service starts.
            if ((MelridexContext.mApi != null) && (MelridexContext.mApi.getSession() != null)) {
                MelridexContext.mApi.getSession().unlink();
            }
            MelridexContext.application.getDisPlay(this);
            MelridexContext.application.startSeviceFirst();
        } 
        MelridexContext.SystemInitialized = true;
        mApplication = MelridexContext.application;

        // For smart logins the server URL and feature switches are reset on every onCreate, not
        // only the first.
        if (MelridexContext.mSystemInfo.getLoginFromType() == MelridexConst.LOGIN_FROM_SMART) {
            MelridexContext.mServerInfo.setUrl(getResources().getString(R.string.app_server));
            MelridexContext.mServerInfo.setIsSmart(1);
            MelridexContext.mServerInfo.setEnableContacts(1);
            MelridexContext.mServerInfo.setEnableFullSearch(1);
            MelridexContext.mServerInfo.setEnableSms(1);
        }
        super.onCreate(savedInstanceState);
        // 处理进行相关显示问题
        initMHandler();
    }

    public void doAction(final int actionNumb) {

    }

    public void onResponse(final int action, final Bundle extras, final boolean flag, final String filepath,
            final Object obj, final MelridexServerException e) {

    }

    @Override
    public void onError(final int action, final Bundle extras, final String msg, final Exception e) {
        // Errors are mapped for onResponse as follows. Any other exception becomes 509.
        // Interruptions, MelridexIOException and non-OK statuses become 502. An IOException passes
        // a null exception. Success passes 200 with flag true.
        onResponse(action, extras, false, msg, null,new MelridexServerException(509));
    }

    @Override
    public void onError(final int action, final Bundle extras, final String msg, final IOException e) {
        onResponse(action, extras, false, msg, null, null);
    }

    @Override
    public void onError(final int action, final Bundle extras, final String msg, final InterruptedException e) {
    	onResponse(action, extras, false, msg, null,new MelridexServerException(502));
    }

    @Override
    public void onError(final int action, final Bundle extras, final String msg, final MelridexServerException e) {
        onResponse(action, extras, false, msg, null, e);
    }

    @Override
    public void onError(final int action, final Bundle extras, final String msg, final MelridexIOException e) {
    	// Routed through the MelridexServerException overload, which passes it to onResponse
    	// unchanged.
    	onError(action, extras, msg, new MelridexServerException(502)); 
    }

    @Override
    public void onResult(final int action, final Bundle extras, final String filepath, final Object obj) {
    	// 200 with flag true marks success; receivers branch on the flag argument.
    	onResponse(action, extras, true, filepath, obj, new MelridexServerException(200));
    }

    @Override
    public void onNotOkay(final int action, final Bundle extras, final int responseStatusCode, final String response) {
    	// The real status code is dropped: receivers see only 502, with the response body in the
    	// filepath argument.
    	onResponse(action, extras, false, response, null,new MelridexServerException(502));
    }

    public void doAction(final int action, final Bundle data) {

    }

    public MyApplication getmApplication() {
        return mApplication;
    }

    public void setmApplication(final MyApplication mApplication) {
        this.mApplication = mApplication;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(final Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Reads the global threadIsable flag; obtainAccountInfo sends nothing while it is false.
     */
    protected boolean hasWorking() {
    	return MelridexContext.threadIsable;
    }

}
