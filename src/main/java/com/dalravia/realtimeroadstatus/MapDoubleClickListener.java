/*
 * On a double tap at zoom 19 or higher it turns zoom gestures off; MapTouchListener turns them
 * back on at the next touch.
 */
package com.dalravia.realtimeroadstatus;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

class MapDoubleClickListener implements
	BaiduMap.OnMapDoubleClickListener {
	final MainActivity	mainActivity;

	MapDoubleClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onMapDoubleClick(LatLng position) {
		MapStatus mapstatus = mainActivity.mBaiduMap.getMapStatus();
		float level = mapstatus.zoom;
		// For example, zoom 18.5 leaves gestures on, while 19.0 disables them.
		if (level >= 19) {
			mainActivity.mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);
		}
	}
}
