/*
 * Reacts to map movement. When a move starts, it hides the road highlight. When a move finishes,
 * it opens any pending camera and redraws roads if the clamped zoom level changed. In road-detail
 * mode it also snaps the map to the point getAnchor returns and highlights that road with its
 * status color, icon and details. The fields it fills, such as m_currRoadName and m_currLat, are
 * the ones ShowDetailClickListener later sends to the detail screen.
 */
package com.dalravia.fangxun;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.dalravia.fangxun.element.MyIcon;
import com.dalravia.fangxun.element.Road;
import com.dalravia.fangxun.element.RoadStatus;
import com.dalravia.realtimeroadstatus.RoadSectionProperty;

import java.util.Map;

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
    final MainActivity mainActivity;

    MapStatusChangeListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void onMapStatusChange(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // This is a one-shot flag, cleared before gotoWatch so that later status changes do not
        // open the camera again.
        if (mainActivity.m_isMovingtoCamera) {
            mainActivity.m_isMovingtoCamera = false;
            mainActivity.gotoWatch(mainActivity.m_currSelectedCameraID, mainActivity.m_currSelectedCameraName);
        }
        if (mainActivity.m_isShowRoadInfo && mainActivity.m_isRoadInfoLoaded) {
            // The zoom is truncated and clamped to 12..16. For example, 18.7 becomes 16 and 10.3
            // becomes 12, so zooming between 17 and 19 never triggers a redraw.
            int nInfoZoom = 0;
            if (mainActivity.mBaiduMap != null) {
                nInfoZoom = (int) mainActivity.mBaiduMap.getMapStatus().zoom;
                if (nInfoZoom < 12) {
                    nInfoZoom = 12;
                }
                if (nInfoZoom > 16) {
                    nInfoZoom = 16;
                }
            }

            if (nInfoZoom != mainActivity.mOldZoom) {
                mainActivity.redrawMapState();
                mainActivity.mOldZoom = nInfoZoom;
            }

            // Mode 1 here pairs with mode 2, which onMapStatusChangeStart sets.
            mainActivity.mi.setMode(1);

            if (mainActivity.m_isShowRoadDetail && mainActivity.m_isRoadInfoLoaded) {
                // The screen point (MyIcon.w, MyIcon.h) is converted to map coordinates and passed
                // to getAnchor, which fills property with the road's names and direction.
                Point centerPoint = new Point(MyIcon.w, MyIcon.h);
                LatLng pos = mainActivity.mMapView.getMap().getProjection().fromScreenLocation(centerPoint);
                if (!mainActivity.isMoving) {
                    RoadSectionProperty property = new RoadSectionProperty();
                    LatLng latlng = mainActivity.getAnchor(pos, property);
                    // A null or non-positive result leaves the map and the highlight as they are.
                    if (latlng == null || latlng.latitude <= 0 || latlng.longitude <= 0) {
                        return;
                    }
                    MapStatus mMapStatus = new MapStatus.Builder().target(latlng).build();
                    MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mainActivity.mBaiduMap.setMapStatus(update);
                    mainActivity.tvRoadName.setText(property.priname);
                    mainActivity.tvDirect.setText(property.direct);
                    // The key is the plain concatenation of the three parts. For example, primary
                    // name "A", an empty sub name and direction "N" give "AN". That key is looked
                    // up in m_mapRoadStatus and in the roads of the current zoom's road net.
                    String road_key = property.priname + property.subname + property.direct;
                    if (road_key.isEmpty())
                        return;
                    Map<String, Road> mapRoads = mainActivity.getRoadNet(mainActivity.mCurrZoom).roads;
                    RoadStatus road_status = mainActivity.m_mapRoadStatus.get(road_key);
                    // A road with no status entry gets no highlight, and the detail fields keep
                    // their previous values.
                    if (road_status != null) {
                        int nStatus = road_status.nStatus;
                        // Subtracting 0x40000000 lowers the color's alpha byte by 0x40. For
                        // example, 0xFFxxxxxx becomes 0xBFxxxxxx, so the highlight is more
                        // transparent than the plain road color.
                        int nColor = mainActivity.GetRoadColor(nStatus) - 0x40000000;
                        // A single polyline is created on first use and then reused, with its
                        // points, color and width updated each time, so highlights do not pile up.
                        if (mainActivity.m_currSelectPolyline == null) {
                            OverlayOptions polylineOverlay = new PolylineOptions().width(18).color(nColor)
                                    .points(mapRoads.get(road_key).keyPoints);
                            mainActivity.m_currSelectPolyline = (Polyline) mainActivity.mBaiduMap
                                    .addOverlay(polylineOverlay);
                        }
                        else {
                            mainActivity.m_currSelectPolyline.setVisible(true);
                            mainActivity.m_currSelectPolyline.setPoints(mapRoads.get(road_key).keyPoints);
                            mainActivity.m_currSelectPolyline.setColor(nColor);
                            mainActivity.m_currSelectPolyline.setWidth(18);
                        }
                        int imageId = R.drawable.dalravia_rr_s1_white;
                        // Status 2 and status 3 each pick their own icon; any other value,
                        // including 1, keeps the first icon.
                        if (nStatus == 2)
                            imageId = R.drawable.dalravia_rr_s2_white;
                        if (nStatus == 3)
                            imageId = R.drawable.dalravia_rr_s3_white;

                        mainActivity.imgStatus.setImageResource(imageId);
                        mainActivity.lyDetail.setVisibility(View.VISIBLE);

                        // These fields become the extras that ShowDetailClickListener puts into
                        // the detail intent.
                        mainActivity.m_currRoadName = property.priname;
                        mainActivity.m_currSubName = property.subname;
                        mainActivity.m_currDirection = property.direct;
                        mainActivity.m_currStatus = String.valueOf(nStatus);
                        mainActivity.m_currLat = String.valueOf(latlng.latitude);
                        mainActivity.m_currLng = String.valueOf(latlng.longitude);
                    }
                }
            }
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        // The detail panel and the highlight are hidden only once a polyline exists, and stay
        // hidden until onMapStatusChangeFinish shows them again.
        mainActivity.mi.setMode(2);

        if (mainActivity.m_currSelectPolyline != null) {
            mainActivity.lyDetail.setVisibility(View.INVISIBLE);
            mainActivity.m_currSelectPolyline.setVisible(false);
        }
    }
}
