/*
 * Map click listener that closes any open info window, whether the tap lands on empty map or on a
 * map POI; the POI tap is not consumed.
 */
package com.dalravia.fangxun.fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {
	final FangxunBaiduMapActivity activity;
	MapClickListener(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	@Override
	public void onMapClick(LatLng latLng) {
		activity.mBaiduMap.hideInfoWindow();

	}
	/**
	 * 地图内 Poi 被点击时将会回调此方法
	 * @param mapPoi 地图内被点击的 poi 
	 * @return 是否消费了此次点击事件，true表示消耗掉此事件，false表示不消耗此事件，false会将此次点击事件向下传递
	 */
	@Override
	public boolean onMapPoiClick(MapPoi mapPoi){
		activity.mBaiduMap.hideInfoWindow();
		return false;
	}

}
