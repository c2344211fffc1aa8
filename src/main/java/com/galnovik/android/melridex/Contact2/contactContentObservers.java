/*
 * Forwards every content change it observes to the supplied Handler as a message with what 1 and
 * object "Contactchanged", ignoring selfChange. Passing the handler to super also makes onChange
 * itself run on that handler's thread.
 */
package com.galnovik.android.melridex.Contact2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

public class contactContentObservers extends ContentObserver {

	private static String TAG = "ContentObserver";
	private Handler mHandler;
	private int CONTACT_CHANGE = 1;

	public contactContentObservers(Context context, Handler handler) {

		super(handler);
		mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		Log.v(TAG, "the contacts has changed");
		String message = "Contactchanged";
		mHandler.obtainMessage(CONTACT_CHANGE, message).sendToTarget();

	}
}
