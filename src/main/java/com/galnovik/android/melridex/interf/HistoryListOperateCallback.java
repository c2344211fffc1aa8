/*
 * Lets a history list's host expose its adapter, add, insert at an index or remove Details
 * entries, and then redraw.
 */
package com.galnovik.android.melridex.interf;

import android.widget.Adapter;

import com.galnovik.android.melridex.model.Details;

public interface HistoryListOperateCallback {

	public Adapter getAdapter();
	
	public void add(Details detail);
	
	public void insert(Details detail, Integer index);
	
	public void notifyView();
	
	public void remove(Details detail);
}
