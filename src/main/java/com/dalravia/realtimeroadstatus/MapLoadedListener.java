/*
 * Once the map has loaded, copies the map view's width and height into mi and adds mi to the
 * window at full size. AnchorClickListener later uses these sizes to find the centre point.
 */
package com.dalravia.realtimeroadstatus;

import android.view.WindowManager;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedListener implements
	BaiduMap.OnMapLoadedCallback {
	final MainActivity	mainActivity;

	MapLoadedListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onMapLoaded() {
		mainActivity.mi.ViewWidth = mainActivity.mMapView.getWidth();
		mainActivity.mi.ViewHeight = mainActivity.mMapView.getHeight();
		mainActivity.getWindow().addContentView(mainActivity.mi,
			new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT));
	}
}
