/*
 * Any touch on the map ends follow mode and switches the location layer back to normal mode. It
 * also re-enables the zoom gestures that MapDoubleClickListener disables at zoom 19 or above.
 */
package com.dalravia.fangxun;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationConfiguration;

class MapTouchListener implements BaiduMap.OnMapTouchListener {
    final MainActivity mainActivity;

    MapTouchListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        mainActivity.m_isFollowMoveMap = false;
        mainActivity.mBaiduMap.setMyLocationEnabled(true);
        mainActivity.mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mainActivity.mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mainActivity.mCurrentMode, true, null));
        mainActivity.mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
    }
}
