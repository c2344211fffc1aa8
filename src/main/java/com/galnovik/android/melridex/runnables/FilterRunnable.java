/*
 * Queries a filtered, paged file list. The constructor copies type, offset, limit, order and mode
 * from the Bundle, and handleOperation passes them to mApi.filter, sending the result as success
 * or the caught exception as failure.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.util.MLog;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

public class FilterRunnable extends AbstractOperation{

	
	/** 文件类型 */
	private int type;
	private int offset;
	/** 文件每页容量 */
	private int limit;
	/** 文件排序方式 */
	private int order;
	/** 资源模式 */
	private int mode;
	
	
	
	public FilterRunnable(Bundle data, OperationListener operationListener) {
		super(29, data, operationListener);
		setData(data);
	}
	

	public void setData(Bundle data) {
		super.setExtras(data);
		type = data.getInt("type");
		offset = data.getInt("offset");
		limit = data.getInt("limit");
		// getInt returns 0 for a missing key, so both an absent and an explicit 0 limit become
		// 10000.
		if(limit == 0){
			limit=10000;
		}
		order = data.getInt("order");
		mode = data.getInt("mode");
		
	}
	
	@Override
	protected void handleOperation() {
		MLog.d(this.getClass().getSimpleName(), "## start FilterRunnable");
		try {
			Object files = null;
			files=MelridexContext.mApi.filter(type, offset, limit, order, mode,false);
		    this.sendSuccessMsg(null, files);
		} catch (MelridexServerException e) {
			this.sendExceptionMsg(e);
			e.printStackTrace();
		} catch (MelridexIOException e) {
			this.sendExceptionMsg(e);
		} catch (Exception e) {
			sendExceptionMsg(e, mService.getString(R.string.net_error));
			e.printStackTrace();
			MLog.e(this.getClass().getSimpleName(), "## DelRunnable is wrong error info "
					+ (e.getMessage() == null ? "none error message" : e.getMessage()));
		}
		MLog.d(this.getClass().getSimpleName(), "end FilterRunnable ");

	}

}
