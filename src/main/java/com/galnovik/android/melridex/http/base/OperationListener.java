package com.galnovik.android.melridex.http.base;

import android.os.Bundle;

import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

import java.io.IOException;

/** Hears how an operation (by its id) ended; called on the main thread. */
public interface OperationListener {

    void onResult(int action, Bundle extras, String msg, Object obj);

    void onNotOkay(int action, Bundle extras, int responseStatusCode, String response);

    void onError(int action, Bundle extras, String msg, Exception e);

    void onError(int action, Bundle extras, String msg, IOException e);

    void onError(int action, Bundle extras, String msg, InterruptedException e);

    void onError(int action, Bundle extras, String msg, MelridexServerException e);

    void onError(int action, Bundle extras, String msg, MelridexIOException e);
}
