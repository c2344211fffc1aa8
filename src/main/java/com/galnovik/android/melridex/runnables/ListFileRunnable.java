/*
 * Fetches the metadata of one folder path, taken from the Details in the Bundle, and sends it as
 * the success result. run() is overridden to call listFileStart directly, so the empty
 * handleOperation is not used on this path. A null reply is reported with the listfile_false
 * string, an interrupt with stop_thread, server errors with their own exception and anything else
 * with net_error.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

public class ListFileRunnable extends AbstractOperation {

	private static final int GET_METADATA_LIMIT = 10000;
	private String path;
	private int limit;

	public ListFileRunnable(Bundle data, OperationListener operationListener) {
		super(8, data, operationListener);
		setData(data);
	}

	public void setData(Bundle data) {
		super.setExtras(data);
		Details detail = (Details) data.getSerializable("detail");
		this.path = detail.getPath();
		// A missing "limit" key falls back to 10000, whereas FullSearchRunnable keeps 0 in the
		// same case.
		this.limit = data.getInt("limit", GET_METADATA_LIMIT);
	}

	@Override
	public void run() {
		MLog.d(getClass().getSimpleName(), "## start listfile");
		listFileStart();
		MLog.d(this.getClass().getSimpleName(), "end ListFileBuilder ");
	}

	@Override
	protected void handleOperation() {

	}

	private void listFileStart() {
		try {
			final MelridexAPI.Entry files = MelridexContext.mApi.metadata(path, limit, null, true, null);
			if (files == null) {
				this.sendNotOlayMsg(0, mService.getString(R.string.listfile_false));
			} else {
				// This sleep can throw InterruptedException, which the stop_thread branch below
				// catches.
				Thread.sleep(1);
				this.sendSuccessMsg(null, files);
			}
		} catch (InterruptedException e) {
			this.sendExceptionMsg(e, mService.getString(R.string.stop_thread));
			MLog.d(getClass().getSimpleName(), "## listfile is Force stop");
		} catch (MelridexServerException e) {
			this.sendExceptionMsg(e);
			MLog.e(getClass().getSimpleName(),
					"## listfile is wrong error info " + (e.getMessage() == null ? "none error message" : e.getMessage()));
		} catch (Exception e) {
			this.sendExceptionMsg(e, mService.getString(R.string.net_error));
			MLog.e(getClass().getSimpleName(),
					"## listfile is wrong error info " + (e.getMessage() == null ? "none error message" : e.getMessage()));
		}
	}
}
