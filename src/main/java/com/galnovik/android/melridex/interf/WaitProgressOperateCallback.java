/*
 * Returns the implementer's WaitProgressDialog instance for callers to use.
 */
package com.galnovik.android.melridex.interf;

import com.galnovik.android.melridex.widget.load.WaitProgressDialog;

public interface WaitProgressOperateCallback {

	public WaitProgressDialog getWaitProgressDialog();
}
