/*
 * Stops double-tap zooming past level 19: once the zoom is 19 or more, zoom gestures are disabled.
 * MapTouchListener turns them back on at the next touch.
 */
package com.dalravia.fangxun;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

class MapDoubleClickListener implements BaiduMap.OnMapDoubleClickListener {
    final MainActivity mainActivity;

    MapDoubleClickListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void onMapDoubleClick(LatLng latLng) {
        if (mainActivity.mBaiduMap.getMapStatus().zoom >= 19) {
            mainActivity.mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);
        }
    }
}
