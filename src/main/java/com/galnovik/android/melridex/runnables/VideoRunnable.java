package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.http.base.OperationListener;

/**
 * Operation 71: the backed-up videos under the folder (detail), a page of them in the order asked.
 */
public class VideoRunnable extends MediaRunnable {

    public VideoRunnable(Bundle extras, OperationListener listener) {
        super("video", extras, listener);
    }
}
