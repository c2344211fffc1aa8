/*
 * Double-tap listener that closes the info window and disables zoom gestures once the zoom has
 * reached 20 or more.
 */
package com.dalravia.fangxun.fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

class MapDoubleClickListener implements BaiduMap.OnMapDoubleClickListener {
	final FangxunBaiduMapActivity activity;
	MapDoubleClickListener(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	@Override
	public void onMapDoubleClick(LatLng latLng) {
		activity.mBaiduMap.hideInfoWindow();

		// MapTouchListener turns zoom gestures back on at the next touch, so this lock lasts only
		// until then.
		if (activity.mBaiduMap.getMapStatus().zoom >= 20.0F)
			activity.mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);

	}

}
