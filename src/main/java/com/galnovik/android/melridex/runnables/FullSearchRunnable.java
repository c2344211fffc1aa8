/*
 * Searches by name under a folder. The Details in the Bundle supplies the folder path and the
 * search text from its msg field, and handleOperation passes them with the limit to
 * mApi.fullSearch, sending the entry list on success or the exception on failure.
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
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

import java.util.List;

public class FullSearchRunnable extends AbstractOperation{

	
	private String path;
	private String name;
	private  int limit ;
	
	public FullSearchRunnable(Bundle data, OperationListener operationListener) {
		super(50, data, operationListener);
		setData(data);
	}
	
	public void setData(Bundle data) {
		super.setExtras(data);
		Details detail = (Details) data.getSerializable("detail");
		// An empty path searches from "/"; a null path is passed on unchanged, because
		// "".equals(null) is false.
		this.path = (("".equals(detail.getPath()))?"/":detail.getPath());
		this.name = detail.getMsg();
		// Unlike FilterRunnable and ListFileRunnable, a missing limit stays 0 and is passed to the
		// API as it is.
		this.limit = data.getInt("limit", 0);
	}
	 
	@Override
	public void handleOperation() {
		MLog.d(this.getClass().getSimpleName(), "## start FullSearchRunnable ");
		this.searchStart();
		MLog.d(this.getClass().getSimpleName(), "end FullSearchRunnable ");
	}
	private void searchStart() {
		try{
			List<MelridexAPI.Entry> entry= MelridexContext.mApi.fullSearch(path,name,limit,150,false);
			// An interrupt during this pause has no catch of its own, so it is reported through
			// the last branch with the net_error string.
			Thread.sleep(10);
			this.sendSuccessMsg(null, entry);
		}catch (MelridexServerException e) {
			this.sendExceptionMsg(e);
			e.printStackTrace();
		} catch (MelridexIOException e) {
			this.sendExceptionMsg(e);
		} catch (Exception e) {
			sendExceptionMsg(e, mService.getString(R.string.net_error));
			e.printStackTrace();
			MLog.e(this.getClass().getSimpleName(), "## FullSearchRunnable is wrong error info "
					+ (e.getMessage() == null ? "none error message" : e.getMessage()));
		}
	}

}
