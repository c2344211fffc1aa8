/*
 * Gives access to a PagerAdapter and a hook to redraw its view.
 */
package com.galnovik.android.melridex.interf;

import android.support.v4.view.PagerAdapter;

public interface EntryAppdataCallback {
	public PagerAdapter getAdapter();
	public void notifyView();
}
