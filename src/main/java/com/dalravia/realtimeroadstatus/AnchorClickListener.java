/*
 * Toggles road-detail mode from the anchor button's checked state. Turning it on logs the action
 * and turns camera mode off. It then shows lyDetail and mi and animates the map to the point under
 * the centre of mi's stored size. Turning it off hides lyDetail, mi and any selected road
 * polyline.
 */
package com.dalravia.realtimeroadstatus;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class AnchorClickListener implements View.OnClickListener {
	final MainActivity	mainActivity;

	AnchorClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.m_isShowRoadDetail = mainActivity.btnAnchor.isChecked();
		if (mainActivity.m_isShowRoadDetail) {
			// 记录用户操作日志，用于分析
			mainActivity.recordDayReport("ShowRoadName");
			// Unchecking the camera button and then firing its click runs CameraClickListener's
			// off path, so camera display is switched off through its own handler.
			mainActivity.btnCamera.setChecked(false);
			mainActivity.btnCamera.callOnClick();
			mainActivity.lyDetail.setVisibility(View.VISIBLE);
			mainActivity.mi.setVisibility(View.VISIBLE);

			// Half of the stored width and height gives the centre, e.g. 1080x1920 gives point
			// (540, 960), which is projected to a map coordinate.
			Point point = new Point(mainActivity.mi.ViewWidth / 2, mainActivity.mi.ViewHeight / 2);
			LatLng poi = mainActivity.mMapView.getMap().getProjection().fromScreenLocation(point);
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(poi);
			mainActivity.mMapView.getMap().animateMapStatus(update);
		} else {
			mainActivity.lyDetail.setVisibility(View.INVISIBLE);
			mainActivity.mi.setVisibility(View.INVISIBLE);
			// 隐藏当前锁定路段
			if (mainActivity.m_currSelectPolyline != null) {
				mainActivity.m_currSelectPolyline.setVisible(false);
			}

		}
	}
}
