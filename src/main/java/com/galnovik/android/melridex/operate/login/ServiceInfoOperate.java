/*
 * Sends a server description to the background request layer through ServerInfoRunnable when a
 * network is available. One runnable is kept and reused, and only its bundle is replaced on each
 * call. cxt must implement OperationListener, since it is the listener given to the runnable.
 */
package com.galnovik.android.melridex.operate.login;

import android.content.Context;
import android.os.Bundle;

import com.galnovik.android.melridex.bean.ServerBean;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.runnables.info.ServerInfoRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

public class ServiceInfoOperate {
	ServerInfoRunnable runnable;
	Context cxt;

	public ServiceInfoOperate(Context cxt) {
		super();
		this.cxt = cxt;
	}

	public boolean check() {
		if (Utils.hasNoNet(cxt)) {
			return false;
		}
		return true;
	}

	/**
	 * The bean is passed under the key serverBean; without a network the call returns with no
	 * message.
	 */
	public void info(ServerBean ServerBean) {
		if (check()) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("serverBean", ServerBean);
			if (runnable == null) {
				runnable = new ServerInfoRunnable(bundle, (OperationListener) cxt);
			} else
				runnable.setData(bundle);
			MelridexContext.application.request(runnable);
		}
	}

	/**
	 * Empty, so a call here has no effect; the runnable reports to cxt as its listener.
	 */
	public void onResponse(int what, Bundle data, boolean isSuccess, String message, Object obj,
			MelridexServerException exception) {

	}

}
