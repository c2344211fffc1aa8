/*
 * Closes any open info window when a polyline is tapped and returns false, leaving the click
 * unconsumed.
 */
package com.dalravia.fangxun.fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Polyline;

class PolylineClickListener implements BaiduMap.OnPolylineClickListener {
	final FangxunBaiduMapActivity activity;
	PolylineClickListener(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	@Override
	public boolean onPolylineClick(Polyline polyline) {
		activity.mBaiduMap.hideInfoWindow();
		return false;
	}
}
