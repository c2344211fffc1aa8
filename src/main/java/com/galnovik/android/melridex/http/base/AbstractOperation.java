package com.galnovik.android.melridex.http.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galnovik.android.melridex.common.MelridexContext;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

import java.io.IOException;

/**
 * One request to the server, run off the main thread by MyApplication.request. Its outcome goes
 * to the listener on the main thread, under the operation's id and with its extras.
 */
public abstract class AbstractOperation implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected int id;
    protected Bundle extras;
    protected OperationListener listener;
    protected Context mService;

    public AbstractOperation(int id, Bundle extras, OperationListener listener) {
        this.id = id;
        this.extras = extras;
        this.listener = listener;
        this.mService = MelridexContext.cxt;
    }

    protected abstract void handleOperation();

    @Override
    public void run() {
        try {
            handleOperation();
        } finally {
            MelridexContext.threadIsable = true;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    private void post(Runnable r) {
        MelridexContext.threadIsable = true;
        if (listener != null) {
            MAIN.post(r);
        }
    }

    protected void sendSuccessMsg(final String msg, final Object obj) {
        final int action = id;
        final Bundle data = extras;
        post(() -> listener.onResult(action, data, msg, obj));
    }

    protected void sendNotOlayMsg(final int code, final String msg) {
        final int action = id;
        final Bundle data = extras;
        post(() -> listener.onNotOkay(action, data, code, msg));
    }

    protected void sendExceptionMsg(MelridexServerException e) {
        sendExceptionMsg(e, e.getMessage());
    }

    protected void sendExceptionMsg(MelridexIOException e) {
        sendExceptionMsg(e, e.getMessage());
    }

    /** Hands the error on under its own kind, so the listener can tell them apart. */
    protected void sendExceptionMsg(final Exception e, final String msg) {
        final int action = id;
        final Bundle data = extras;
        post(() -> {
            if (e instanceof MelridexServerException) {
                listener.onError(action, data, msg, (MelridexServerException) e);
            } else if (e instanceof MelridexIOException) {
                listener.onError(action, data, msg, (MelridexIOException) e);
            } else if (e instanceof InterruptedException) {
                listener.onError(action, data, msg, (InterruptedException) e);
            } else if (e instanceof IOException) {
                listener.onError(action, data, msg, (IOException) e);
            } else {
                listener.onError(action, data, msg, e);
            }
        });
    }
}
