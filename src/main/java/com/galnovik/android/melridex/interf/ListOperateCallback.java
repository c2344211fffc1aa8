/*
 * Extends BaseOperate with list controls: an activity type, closing opened items, the adapter,
 * adding, inserting at an index or removing a Details, redrawing, and a bottom tools view.
 * getmApplication and refresh are redeclared with unchanged signatures.
 */
package com.galnovik.android.melridex.interf;

import android.view.View;
import android.widget.Adapter;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.model.Details;

public interface ListOperateCallback extends BaseOperate {
	
	int activityType();
	
	@Override
	MyApplication getmApplication();
	 
	public void closeOpenedItems();
	
	public Adapter getAdapter();

	void add(Details detail);
	
	void insert(Details detail, Integer index);
	
	void remove(Details detail);
	
    void notifyView();
    
    View getBottomTools();

	@Override
	void refresh();
}
