/*
 * Map click listener: plain map clicks do nothing, and point-of-interest clicks just return false.
 */
package com.dalravia.realtimeroadstatus;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements
	BaiduMap.OnMapClickListener {
	final MainActivity	mainActivity;

	MapClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onMapClick(LatLng position) {
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}
}
