/*
 * Returns the implementer's WaitDialog instance for callers to use.
 */
package com.galnovik.android.melridex.interf;

import com.galnovik.android.melridex.widget.WaitDialog;

public interface WaitOperateCallback {

    public WaitDialog getWaitDialog();
}
