/*
 * Runnable that passes the activity's m_CameraList to addCameraMarker, reading the field only when
 * run rather than when built.
 */
package com.dalravia.fangxun;

class AddCameraMarkerRunnable implements Runnable {
    final MainActivity mainActivity;

    AddCameraMarkerRunnable(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void run() {
        mainActivity.addCameraMarker(mainActivity.m_CameraList);
    }
}
