/*
 * Requests a count from the server and forwards the resulting Count to a Handler. setParams and
 * setEventId configure the request, and requestCount sends a CountRunnable through the
 * application's request queue, but only when a network is available. The matching onResponse casts
 * the result to Count and posts it as message 2.
 */
package com.galnovik.android.melridex.operate.autobackImage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.runnables.CountRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;
import com.melridex.client.model.Count;

import java.util.List;

public class CountOperate {
	CountRunnable cRunnable;
	Context cxt;
	Handler mHandler;
	List<MelridexAPI.Entry> listsEntries;

	boolean isRequested = false;

	/**
	 * Together with keys, this is copied into the request Bundle each time requestCount runs;
	 * until setParams is called it defaults to false and an empty array.
	 */
	private boolean isAll = false;

	private String[] keys = new String[0];

	/**
	 * Used as the runnable's id for every request; setEventId changes it for later requests.
	 */
	private int eventId = 56;

	public CountOperate(Context cxt) {
		this.cxt = cxt;
	}
	public void setEventId(int eventId){
		this.eventId = eventId;
	}
	public void setOperateObject(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * Returns this, so setParams(...) can be chained directly before requestCount().
	 */
	public CountOperate setParams(boolean isAll, String[] keys) {
		this.isAll = isAll;
		this.keys = keys;
		return this;
	}

	public void requestCount() {
		if (!Utils.hasNoNet(cxt)) {
			Bundle data = new Bundle();
			data.putBoolean("isAll", isAll);
			data.putStringArray("keys", keys);
			// The Context must implement OperationListener; one runnable is created and then
			// reused with fresh data for each request.
			if (cRunnable == null)
				cRunnable = new CountRunnable(data, (OperationListener) cxt);
			else
				cRunnable.setData(data);
			cRunnable.setId(eventId);
			MelridexContext.application.request(cRunnable);
		}
	}

	public void onResponse(int id, Bundle params, boolean successed,
			String description, Object result, MelridexServerException sse) {
		if (successed && result != null) {
			Count count = (Count) result;
			// When setOperateObject was never called, a successful response is dropped without any
			// message.
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(
						2, count);
				mHandler.sendMessage(msg);
			}
		}
	}


}
