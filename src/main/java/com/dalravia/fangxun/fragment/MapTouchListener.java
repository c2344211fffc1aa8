/*
 * Touch listener that stops the map following the user on any touch: it switches the location
 * layer to NORMAL mode, clears m_isFollowMoveMap, and re-enables zoom and scroll gestures, which
 * undoes the zoom lock MapDoubleClickListener sets at zoom 20.
 */
package com.dalravia.fangxun.fragment;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;

class MapTouchListener implements BaiduMap.OnMapTouchListener {
	final FangxunBaiduMapActivity activity;
	MapTouchListener(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	@Override
	public void onTouch(MotionEvent event) {
		activity.m_isFollowMoveMap = false;
		activity.mBaiduMap.setMyLocationEnabled(true);
		activity.mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		activity.mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(activity.mCurrentMode, true, null));
		UiSettings uiSettings = activity.mBaiduMap.getUiSettings();
		uiSettings.setZoomGesturesEnabled(true);
		uiSettings.setScrollGesturesEnabled(true);
	}

}
