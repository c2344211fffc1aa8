/*
 * On any map touch, stops following the user: it clears m_isFollowMoveMap and switches the
 * location layer to NORMAL mode. It also re-enables the zoom gestures that MapDoubleClickListener
 * turns off at zoom 19 and above.
 */
package com.dalravia.realtimeroadstatus;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationConfiguration;

class MapTouchListener implements
	BaiduMap.OnMapTouchListener {
	final MainActivity	mainActivity;

	MapTouchListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onTouch(MotionEvent event) {
		mainActivity.m_isFollowMoveMap = false;
		mainActivity.mBaiduMap.setMyLocationEnabled(true);
		mainActivity.mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mainActivity.mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mainActivity.mCurrentMode, true,
			null));
		// 恢复双击放大功能
		mainActivity.mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
	}

}
