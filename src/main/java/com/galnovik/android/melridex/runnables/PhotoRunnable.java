package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.http.base.OperationListener;

/**
 * Operation 71: the backed-up photos under the folder (detail), a page of them in the order asked.
 */
public class PhotoRunnable extends MediaRunnable {

    public PhotoRunnable(Bundle extras, OperationListener listener) {
        super("image", extras, listener);
    }
}
