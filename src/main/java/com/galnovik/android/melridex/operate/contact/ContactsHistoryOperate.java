/*
 * Fetches a contact's history from the server and loads it into the history screen's list, or
 * posts a notice when the history is empty. pullHistory submits a single lazily built
 * ContactsHistoryRunnable through the callback's application object, and the result comes back
 * through onResponse. setContext can rebind the context and callback later, and it also repoints
 * the existing runnable's listener. User-facing text goes through onMessage to the callback's
 * handler.
 */
package com.galnovik.android.melridex.operate.contact;

import android.content.Context;
import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.WayBackActivity;
import com.galnovik.android.melridex.adapter.WayBackAdapter;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.ItemOperateCallback;
import com.galnovik.android.melridex.operate.AbstractItemOperate;
import com.galnovik.android.melridex.runnables.ContactsHistoryRunnable;
import com.melridex.client.exception.MelridexServerException;
import com.melridex.client.model.LContactHistory;

public class ContactsHistoryOperate extends AbstractItemOperate {
	private WayBackAdapter adapter;
	public ContactsHistoryOperate(Context cxt, ItemOperateCallback callback) {
		this.cxt = cxt;
		this.callback = callback;
	}

	/**
	 * The runnable is built once and then reused, so its listener has to be replaced here as well.
	 * The cast throws ClassCastException if a runnable exists and the new context does not
	 * implement OperationListener.
	 */
	public void setContext(Context cxt, ItemOperateCallback callback) {
		this.cxt = cxt;
		this.callback = callback;
		if (runnable != null) {
			runnable.setOperationListener((OperationListener) cxt);
		}
	}
	
	
	@Override
	public void onProgress(int offset, int length) {
		
	}

	@Override
	public void onResponse(int api_code, Bundle params, boolean success,
			String response_code, Object object, MelridexServerException error) {
		// Only responses tagged with api code 74, the code this class submits, are handled. Any
		// other code is ignored.
		if (74 == api_code) {
			LContactHistory contactsHistory = LContactHistory.class
					.cast(object);
			// The adapter is updated only when the context is a WayBackActivity. A null or empty
			// list takes the notice branch instead.
			if (contactsHistory.contents !=null && !contactsHistory.contents.isEmpty()) {			
				if (cxt instanceof WayBackActivity) {
					adapter = WayBackActivity.class.cast(cxt).getAdapter();
					// Clearing first means a repeated pull replaces the rows rather than appending
					// duplicates.
					if (adapter.getCount() >0 ) {
						adapter.clear();
					}
					// Each top-level entry adds a date row and then its nested entries, so the
					// adapter's order follows the date groups. An entry with no nested contents
					// still adds its date.
					for (LContactHistory item: contactsHistory.contents) {
						adapter.setDate(item);
						if (null != item.contents && !item.contents.isEmpty()) {					
							adapter.setHistory(item.contents);
						}
					}
				} 
			} else {
				onMessage(getCxt().getString(R.string.lw_contact_history_none_history_notice));
			}
		
		}
	}

	@Override
	public void onMessage(String s) {
		// Sends message what=1 carrying the text, and leaves it to the callback's handler to
		// display it.
		callback.getmHandler().sendMessage(callback.getmHandler().obtainMessage(1, s));
	}
	
	public void pullHistory() {
		doAction();
	}

	/**
	 * The runnable is created only on the first call, with the extras reference that exists at
	 * that moment. Later calls resubmit the same instance.
	 */
	private void doAction() {
		if (runnable == null) {
			if (cxt instanceof OperationListener) {
				// The context becomes the listener only if it implements OperationListener.
				// Otherwise the runnable is built with a null listener.
				runnable = new ContactsHistoryRunnable(74, extras, (OperationListener) cxt);
			} else {
				runnable = new ContactsHistoryRunnable(74, extras, null);
			}
		}
		callback.getmApplication().request(runnable);
	}
	
	@Override
	public void refresh() {
		
	}	
}
