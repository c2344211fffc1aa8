/*
 * Extends BaseOperate for a list of Users. It exposes the hosting Activity and lets callers clear
 * the list, add, insert at an index, remove and count Users, toggle change notification and
 * redraw. It also lets callers show or hide a progress indicator.
 */
package com.galnovik.android.melridex.interf.share;

import android.app.Activity;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.bean.Users;
import com.galnovik.android.melridex.interf.BaseOperate;

public interface ShareUserOperateCallback extends BaseOperate {

	public Activity getActivity();
	 
	@Override
	public MyApplication getmApplication();

	public void setNotifyOnChange(boolean statu);
	
	public void clear();
	
	public void add(Users user);
	
	public void insert(Users user, Integer index);
	
	public void remove(Users user);
	
    public void notifyView();
    
    public int getCount();
    
    public void showProgress();
    
    public void hideProgress();
}
