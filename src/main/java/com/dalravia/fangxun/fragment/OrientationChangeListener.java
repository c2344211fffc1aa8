/*
 * Stores each orientation reading in the activity's mXDirection, truncated toward zero to an int;
 * for example, 123.9 becomes 123.
 */
package com.dalravia.fangxun.fragment;

import com.dalravia.utils.MyOrientationListener;

class OrientationChangeListener implements MyOrientationListener.OnOrientationListener {
	final FangxunBaiduMapActivity activity;
	OrientationChangeListener(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	@Override
	public void onOrientationChanged(float x)
	{
		activity.mXDirection = (int) x;
	}
}
