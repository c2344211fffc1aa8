/*
 * Runs when the map reports it has loaded: it copies the map view's width and height onto the
 * overlay view mi, then adds mi over the whole window.
 */
package com.dalravia.fangxun.fragment;

import android.view.WindowManager;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
	final FangxunBaiduMapActivity activity;
	MapLoadedCallback(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	@Override
	public void onMapLoaded() {//地图加载完成
		activity.mi.ViewWidth=activity.mMapView.getWidth();
		activity.mi.ViewHeight=activity.mMapView.getHeight();
		activity.getWindow().addContentView(activity.mi, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT)); 
	}

}
