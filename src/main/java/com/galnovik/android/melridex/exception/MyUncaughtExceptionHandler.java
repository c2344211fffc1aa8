/*
 * Logs an uncaught throwable's message under this class's simple name, then passes it to whichever
 * default handler was installed when this object was constructed.
 */
package com.galnovik.android.melridex.exception;

import android.util.Log;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler previousHandler;

	public MyUncaughtExceptionHandler() {
		// Captured at construction, so this object must be created before it replaces the default
		// handler.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.i(this.getClass().getSimpleName(), "-------" + ex.getMessage());

		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
