/*
 * Declares one no-argument callback, doFinish, for callers to invoke.
 */
package com.galnovik.android.melridex.interf;

public interface FinishCallback {
	public void doFinish();
}
