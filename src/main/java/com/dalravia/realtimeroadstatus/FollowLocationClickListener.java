/*
 * Handles the locate button. Outside road-detail mode it sets m_isFollowMoveMap and switches the
 * location layer to FOLLOWING mode. In road-detail mode it clears the flag and uses NORMAL mode
 * instead. Both paths then animate the map to the latest location data, when usable data exists.
 */
package com.dalravia.realtimeroadstatus;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

class FollowLocationClickListener implements View.OnClickListener {
	final MainActivity	mainActivity;

	FollowLocationClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View view) {
		if (!mainActivity.m_isShowRoadDetail) {

			mainActivity.m_isFollowMoveMap = true;
			mainActivity.mBaiduMap.setMyLocationEnabled(true);
			// mCurrentMode is stored on the activity as well as applied here, and MapTouchListener
			// later resets it to NORMAL.
			mainActivity.mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
			mainActivity.mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mainActivity.mCurrentMode,
				true, null));
		} else {
			mainActivity.m_isFollowMoveMap = false;
			mainActivity.mBaiduMap.setMyLocationEnabled(true);
			mainActivity.mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			mainActivity.mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mainActivity.mCurrentMode,
				true, null));
		}
		MyLocationData locData = mainActivity.mBaiduMap.getLocationData();
		// Missing data, or a latitude or longitude of zero or below, returns without moving the
		// map; for example (0, 0) or a negative longitude is skipped.
		if (locData == null || locData.latitude <= 0 || locData.longitude <= 0) {
			return;
		}
		LatLng poi = new LatLng(locData.latitude, locData.longitude);
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(poi);
		mainActivity.mBaiduMap.animateMapStatus(update);
	}
}
