/*
 * Stores each sensor heading in mXDirection; the int cast truncates toward zero, so 359.8 is
 * stored as 359.
 */
package com.dalravia.fangxun;

import com.dalravia.utils.MyOrientationListener;

class OrientationChangeListener implements MyOrientationListener.OnOrientationListener {
    final MainActivity mainActivity;

    OrientationChangeListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void onOrientationChanged(float x) {
        mainActivity.mXDirection = (int) x;
    }
}
