/*
 * Handles taps on the map. A plain map tap or a POI tap closes any open video through utils, when
 * utils is set, and hides the info window.
 */
package com.dalravia.fangxun;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {
    final MainActivity mainActivity;

    MapClickListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (mainActivity.utils != null) {
            mainActivity.utils.closeVideo();
        }
        mainActivity.mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        if (mainActivity.utils != null) {
            mainActivity.utils.closeVideo();
        }
        mainActivity.mBaiduMap.hideInfoWindow();
        return false;
    }
}
