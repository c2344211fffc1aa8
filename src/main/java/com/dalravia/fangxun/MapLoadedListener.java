/*
 * After the map loads, copies the map view's width and height into mi; AnchorClickListener halves
 * these values to find the screen center. It then adds mi to the window as a full-size overlay.
 */
package com.dalravia.fangxun;

import android.view.WindowManager;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
    final MainActivity mainActivity;

    MapLoadedListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void onMapLoaded() {
        mainActivity.mi.ViewWidth = mainActivity.mMapView.getWidth();
        mainActivity.mi.ViewHeight = mainActivity.mMapView.getHeight();
        mainActivity
                .getWindow()
                .addContentView(mainActivity.mi,
                        new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                                WindowManager.LayoutParams.FILL_PARENT));
    }
}
