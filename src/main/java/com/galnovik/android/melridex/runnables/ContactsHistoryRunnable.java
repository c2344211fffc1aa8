/*
 * Fetches the contact history through mApi.contacts2History and sends it as success data, using
 * whatever operation code the caller passes in. A MelridexException becomes an exception message
 * with the net_error string and an error log entry.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexException;

public class ContactsHistoryRunnable extends AbstractOperation {

	public ContactsHistoryRunnable(int operation, Bundle extras,
                                   OperationListener listener) {
		super(operation, extras, listener);

	}

	@Override
	protected void handleOperation() {
		try {
			// Sends the history as success data. Only MelridexException is caught; other exceptions
			// propagate.
			this.sendSuccessMsg("pull contact history success", MelridexContext.mApi.contacts2History());
		} catch (MelridexException e) {
			// On this failure no success message is sent; only this exception message goes out.
			this.sendExceptionMsg(e, mService.getString(R.string.net_error));
			MLog.e(this.getClass().getSimpleName(),
					"## ContactsHistory is wronging info: " + e.getMessage());
			return;
		}
	}
}
