/*
 * Click handler for the locate button: it turns on the location layer and recentres the map on the
 * last known position. Outside road-detail mode it uses FOLLOWING mode and sets m_isFollowMoveMap;
 * in road-detail mode it uses NORMAL mode and clears that flag.
 */
package com.dalravia.fangxun.fragment;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

class LocateClickListener implements View.OnClickListener {
	final FangxunBaiduMapActivity activity;
	LocateClickListener(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	@Override
	public void onClick(View v) {
		if (!activity.m_isShowRoadDetail) {
			activity.m_isFollowMoveMap = true;
			activity.mBaiduMap.setMyLocationEnabled(true);
			activity.mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
			activity.mBaiduMap.setMyLocationConfigeration(
					new MyLocationConfiguration(activity.mCurrentMode, true, null));
		} else {
			activity.m_isFollowMoveMap = false;
			activity.mBaiduMap.setMyLocationEnabled(true);
			activity.mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			activity.mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(activity.mCurrentMode, true, null));
		}
		
		MyLocationData locData = activity.mBaiduMap.getLocationData();
		// With no location data yet, only the mode change takes effect and the map is not moved.
		if (locData == null) {
			return;
		}
		LatLng cenpt = new LatLng(locData.latitude, locData.longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
		activity.mBaiduMap.animateMapStatus(u);

	}

}
