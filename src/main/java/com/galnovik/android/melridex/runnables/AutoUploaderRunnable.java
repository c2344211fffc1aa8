/*
 * Uploader runnable that passes the fixed operation code 31, with its extras and listener, to
 * UploaderRunnable.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.http.base.OperationListener;

public class AutoUploaderRunnable extends UploaderRunnable {

    public AutoUploaderRunnable(Bundle extras, OperationListener listener) {
        super(Integer.valueOf(31), extras, listener);
    }
}
