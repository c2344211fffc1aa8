/*
 * Reacts to map moves. When a move ends, a pending jump to a camera opens that camera's view. In
 * traffic mode with roads loaded, it redraws the network if the clamped zoom changed; in
 * road-detail mode it also snaps the map to the anchor getAnchor finds, highlights that road
 * section in its status colour and stores the section's details on the activity. When a move
 * starts, the highlight is hidden.
 */
package com.dalravia.fangxun.fragment;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.dalravia.fangxun.R;
import com.dalravia.fangxun.element.MyIcon;
import com.dalravia.fangxun.element.Road;
import com.dalravia.fangxun.element.RoadStatus;
import com.dalravia.realtimeroadstatus.RoadSectionProperty;

import java.util.Map;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	final FangxunBaiduMapActivity activity;
	MapStatusListener(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	@Override
	public void onMapStatusChange(MapStatus status) {

	}
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		if (activity.m_isMovingtoCamera)
		{
			// The flag is cleared before gotoWatch, so the camera view opens only for the move
			// started toward it and not for later moves.
			activity.m_isMovingtoCamera = false;
			activity.gotoWatch(activity.m_currSelectedCameraID);
		}
		if (activity.m_isShowRoadInfo && activity.m_isRoadInfoLoaded && activity.checkedRadioButton == R.id.rb_traffic)
		{
			// Zoom is truncated, then clamped to 12..16. For example, 17.6 becomes 17 and then 16,
			// and 11.2 becomes 12, so moving within one clamped level does not redraw.
			int nowZoom = 0;
			if (activity.mBaiduMap != null)
			{
				nowZoom = (int) activity.mBaiduMap.getMapStatus().zoom;
				if (nowZoom < 12) nowZoom = 12;
				if (nowZoom > 16) nowZoom = 16;
			}

			//地图缩放级别变化则重绘管网
			if (nowZoom != activity.mOldZoom)
			{
				activity.redrawMapState();
				activity.mOldZoom = nowZoom;
			}
			// mi goes back to mode 1 here after onMapStatusChangeStart set mode 2 for the move.
			activity.mi.setMode(1);
			if (activity.m_isShowRoadDetail && activity.m_isRoadInfoLoaded)
			{
				Point pt = new Point(MyIcon.w, MyIcon.h);//中心点
				LatLng latlng = activity.mMapView.getMap().getProjection().fromScreenLocation(pt);
				if (!activity.isMoving)
				{
					RoadSectionProperty roadpro = new RoadSectionProperty();
					LatLng lp = activity.getAnchor(latlng, roadpro);
					// A missing anchor, or one with a non-positive latitude or longitude, stops
					// here, leaving the map position and the stored selection unchanged.
					if (lp == null || lp.latitude <= 0 || lp.longitude <= 0)
					{
						return;
					}
					MapStatusUpdate l = MapStatusUpdateFactory.newMapStatus(
							new MapStatus.Builder().target(lp).build()
							);
					activity.mBaiduMap.setMapStatus(l);
					// The key joins the primary name, sub name and direction, the form used for
					// both m_mapRoadStatus and the road net lookups.
					String rdid = roadpro.priname + roadpro.subname + roadpro.direct;
					if (!rdid.isEmpty())
					{
						//获取当前的道路网
						Map<String, Road> roads=activity.getRoadNet(activity.mCurrZoom).roads;

						//判断路段状态可以修改
						RoadStatus roadstatus=activity.m_mapRoadStatus.get(rdid);
						if (roadstatus!=null)
						{
							int color=activity.GetRoadColor(roadstatus.nStatus);
							// Subtracting 0x40000000 lowers the alpha byte, for example opaque
							// 0xFFRRGGBB becomes 0xBFRRGGBB, so the highlight is drawn partly
							// transparent.
							color=color-1073741824;	
							// One polyline is created on first use and reused after that, so only
							// one section is highlighted at a time.
							if(activity.m_currSelectPolyline==null)
							{
								PolylineOptions polylineOptions = new PolylineOptions().width(18)
										.color(color).points(roads.get(rdid).keyPoints);
								activity.m_currSelectPolyline =(Polyline) activity.mBaiduMap.addOverlay(polylineOptions);
							}
							else
							{
								activity.m_currSelectPolyline.setVisible(true);
								activity.m_currSelectPolyline.setPoints(roads.get(rdid).keyPoints);
								activity.m_currSelectPolyline.setColor(color);
								activity.m_currSelectPolyline.setWidth(18);
							}
							int nStatus=roadstatus.nStatus;
							activity.m_currRoadName=roadpro.priname;
							activity.m_currSubName=roadpro.subname;
							activity.m_currDirection=roadpro.direct;
							activity.m_currStatus=String.valueOf(nStatus);
							activity.m_currLat=String.valueOf(lp.latitude);
							activity.m_currLng=String.valueOf(lp.longitude);
						}											
					}
				}
			}
		}
		
		
	}
	@Override
	public void onMapStatusChangeStart(MapStatus status) {

		activity.mi.setMode(2);
		
		// The highlight stays hidden unless the next finished move finds a section with a known
		// status.
		if(activity.m_currSelectPolyline!=null){
			activity.m_currSelectPolyline.setVisible(false);
		}
	}

}
