/*
 * Stores each orientation reading in mXDirection, truncated toward zero; for example 123.9 becomes
 * 123 and -0.7 becomes 0.
 */
package com.dalravia.realtimeroadstatus;

import com.dalravia.utils.MyOrientationListener;

class OrientationChangeListener implements
	MyOrientationListener.OnOrientationListener {

	final MainActivity	mainActivity;

	OrientationChangeListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onOrientationChanged(float x) {

		mainActivity.mXDirection = (int) x;
	}
}
