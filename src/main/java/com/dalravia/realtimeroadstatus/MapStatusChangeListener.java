/*
 * Reacts to map movement. When a move starts, it hides the detail panel and the highlighted road.
 * When the move finishes, it opens a pending camera view and redraws if the clamped zoom level
 * changed. In road-detail mode it also snaps the map to the anchor returned by getAnchor. It then
 * shows that road's name, direction and status icon and draws the road as a highlight polyline.
 * The selected road's fields are stored on the activity, where ShowDetailClickListener reads them.
 */
package com.dalravia.realtimeroadstatus;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.dalravia.realtimeroadstatus.element.MyIcon;
import com.dalravia.realtimeroadstatus.element.Road;
import com.dalravia.realtimeroadstatus.element.RoadStatus;

import java.util.Map;

class MapStatusChangeListener implements
	BaiduMap.OnMapStatusChangeListener {
	final MainActivity	mainActivity;

	MapStatusChangeListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// A move toward a camera that was flagged earlier ends here. The flag is cleared first, so
		// gotoWatch runs only once per move.
		if (mainActivity.m_isMovingtoCamera) {
			mainActivity.m_isMovingtoCamera = false;
			mainActivity.gotoWatch(mainActivity.m_currSelectedCameraID);
		}

		// 获得地图放大和缩小后
		if (mainActivity.m_isShowRoadInfo && mainActivity.m_isRoadInfoLoaded) {
			// Zoom is truncated and then clamped to 12..16, e.g. 17.6 becomes 16 and 11.2 becomes
			// 12, so changes outside that range cause no redraw. The value stays 0 when mBaiduMap
			// is null.
			int newZoom = 0;
			if (mainActivity.mBaiduMap != null) {

				// 缩放级别限定在 12 到 16 之间
				newZoom = (int) (mainActivity.mBaiduMap.getMapStatus().zoom);
				if (newZoom < 12) {
					newZoom = 12;
				}
				if (newZoom > 16) {
					newZoom = 16;
				}
			}
			if (newZoom != mainActivity.mOldZoom) {
				mainActivity.redrawMapState();
				mainActivity.mOldZoom = newZoom;
			}
			// 地图静止时的指示模式
			mainActivity.mi.setMode(1);

			if (!mainActivity.m_isShowRoadDetail) {
				return;
			}
			if (mainActivity.m_isRoadInfoLoaded == false) {
				return;
			}

			// The screen point (MyIcon.w, MyIcon.h) is projected to a map coordinate and handed to
			// getAnchor together with roadProperty. The name and direction fields of roadProperty
			// are read afterwards.
			Point point = new Point(MyIcon.w, MyIcon.h);
			LatLng ll = mainActivity.mMapView.getMap().getProjection().fromScreenLocation(point);
			if (mainActivity.isMoving) {
				return;
			}
			RoadSectionProperty roadProperty = new RoadSectionProperty();
			LatLng newPos = mainActivity.getAnchor(ll, roadProperty);
			if (newPos == null) {
				return;
			}
			// Only positive coordinates move the map; setMapStatus jumps straight to the anchor
			// rather than animating.
			if (newPos.latitude > 0 && newPos.longitude > 0) {
				mainActivity.mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
					.target(newPos).build()));

				mainActivity.tvRoadName.setText(roadProperty.priname);
				mainActivity.tvDirect.setText(roadProperty.direct);
				// Joining main name, sub name and direction gives the key used in both
				// m_mapRoadStatus and the road net's roads map. An empty key stops here after the
				// panel text has already been set.
				String roadname = roadProperty.priname + roadProperty.subname + roadProperty.direct;
				if (roadname.isEmpty()) {
					return;
				}
				RoadNet roadnet = mainActivity.getRoadNet(mainActivity.mCurrZoom);
				Map<String, Road> roads = roadnet.roads;
				RoadStatus rs = mainActivity.m_mapRoadStatus.get(roadname);
				if (rs != null) {
					int color = mainActivity.GetRoadColor(rs.nStatus);
					// For an opaque ARGB colour, subtracting 0x40000000 lowers the alpha byte by
					// 0x40, e.g. 0xFFxxxxxx becomes 0xBFxxxxxx, which makes the highlight partly
					// transparent.
					color = color - 0x40000000;
					// The highlight polyline is added only once. Later selections reuse it by
					// resetting its visibility, points, colour and width.
					if (mainActivity.m_currSelectPolyline == null) {
						PolylineOptions polylineOption = new PolylineOptions().width(18).color(color).points(roads
							.get(roadname).keyPoints);
						mainActivity.m_currSelectPolyline = (Polyline) mainActivity.mBaiduMap.addOverlay(polylineOption);

					} else {
						mainActivity.m_currSelectPolyline.setVisible(true);
						mainActivity.m_currSelectPolyline.setPoints(roads.get(roadname).keyPoints);
						mainActivity.m_currSelectPolyline.setColor(color);
						mainActivity.m_currSelectPolyline.setWidth(18);
					}
					// 显示等级图标
					int statusResId = R.drawable.dalravia_rr_s1_white;
					if (rs.nStatus == 2) {
						statusResId = R.drawable.dalravia_rr_s2_white;
					}
					if (rs.nStatus == 3) {
						statusResId = R.drawable.dalravia_rr_s3_white;
					}
					mainActivity.imgStatus.setImageResource(statusResId);
					mainActivity.lyDetail.setVisibility(View.VISIBLE);
					// ShowDetailClickListener sends these fields as intent extras, with status and
					// coordinates stored as strings.
					mainActivity.m_currRoadName = roadProperty.priname;
					mainActivity.m_currSubName = roadProperty.subname;
					mainActivity.m_currDirection = roadProperty.direct;
					mainActivity.m_currStatus = String.valueOf(rs.nStatus);
					mainActivity.m_currLat = String.valueOf(newPos.latitude);
					mainActivity.m_currLng = String.valueOf(newPos.longitude);
				}
			}
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		// 地图移动时的指示模式
		mainActivity.mi.setMode(2);
		// The panel and the highlight are hidden only once a highlight exists;
		// onMapStatusChangeFinish shows them again after snapping.
		if (mainActivity.m_currSelectPolyline != null) {
			// 隐藏当前路段信息
			mainActivity.lyDetail.setVisibility(View.INVISIBLE);
			// 隐藏当前锁定路段
			mainActivity.m_currSelectPolyline.setVisible(false);
		}
	}
}
