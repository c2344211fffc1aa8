/*
 * Serves as a list operate that meets both wait-callback interfaces by delegating to two public
 * callback fields. The onResponse handler does nothing, so subclasses or callers supply the real
 * behaviour.
 */
package com.galnovik.android.melridex.operate.baseOperate;

import android.os.Bundle;

import com.galnovik.android.melridex.interf.WaitOperateCallback;
import com.galnovik.android.melridex.interf.WaitProgressOperateCallback;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.widget.WaitDialog;
import com.galnovik.android.melridex.widget.load.WaitProgressDialog;
import com.melridex.client.exception.MelridexServerException;

public class WaitAbstractOperate extends AbstractListOperate implements
		WaitOperateCallback, WaitProgressOperateCallback {

	/**
	 * Both callback fields must be assigned before the matching getter is used, since each getter
	 * dereferences its field without a null check.
	 */
	public WaitOperateCallback waitCallback;
	public WaitProgressOperateCallback waitProgressCallback;
	@Override
	public WaitDialog getWaitDialog() {
		return waitCallback.getWaitDialog();
	}

	@Override
	public WaitProgressDialog getWaitProgressDialog() {
		return waitProgressCallback.getWaitProgressDialog();
	}

	/**
	 * Left empty, so responses routed here are ignored unless a subclass overrides this method.
	 */
	@Override
	public void onResponse(int id, Bundle params, boolean successed,
			String description, Object result, MelridexServerException sse) {
		
	}

}
