package com.galnovik.android.melridex.runnables.setting;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

/**
 * Sends the user's feedback (description) to the server.
 */
public class FeedbackRunnable extends AbstractOperation {
    private String description;

    public FeedbackRunnable(Bundle extras, OperationListener listener) {
        super(66, extras, listener);
        setData(extras);
    }

    public void setData(Bundle extras) {
        super.setExtras(extras);
        description = extras.getString("description");
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start FeedbackRunnable");
        try {
            sendSuccessMsg(null, MelridexContext.mApi.feedback(description));
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## FeedbackRunnable is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        }
        MLog.d(getClass().getSimpleName(), "end FeedbackRunnable");
    }
}
