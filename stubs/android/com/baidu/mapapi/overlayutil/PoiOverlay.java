/* Stand-in for the Baidu map SDK's overlay helper for POI search results: one marker a place, a
   tap on a marker calls onPoiClick with the place's index in the result. */
package com.baidu.mapapi.overlayutil;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private final List<Marker> markers = new ArrayList<Marker>();
    private PoiResult result;

    public PoiOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(PoiResult result) {
        this.result = result;
    }

    public PoiResult getPoiResult() {
        return result;
    }

    public void addToMap() {
        removeFromMap();
        if (result == null) {
            return;
        }
        for (PoiInfo poi : result.getAllPoi()) {
            markers.add((Marker) map.addOverlay(new MarkerOptions().position(poi.location).title(poi.name)));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** Centres the map on the markers and zooms out until they all fit in the view, once it has a size. */
    public void zoomToSpan() {
        map.fitWhenSized(new Runnable() {
            @Override
            public void run() {
                fitMarkers();
            }
        });
    }

    private void fitMarkers() {
        if (markers.isEmpty()) {
            return;
        }
        double n = -90, s = 90, e = -180, w = 180;
        for (Marker marker : markers) {
            LatLng p = marker.getPosition();
            n = Math.max(n, p.latitude);
            s = Math.min(s, p.latitude);
            e = Math.max(e, p.longitude);
            w = Math.min(w, p.longitude);
        }
        LatLng centre = new LatLng((n + s) / 2, (e + w) / 2);
        float zoom = BaiduMap.MAX_ZOOM;
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(centre).zoom(zoom).build()));
        while (zoom > BaiduMap.MIN_ZOOM && !(fits(n, e) && fits(s, w))) {
            zoom--;
            map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
        }
    }

    private boolean fits(double lat, double lng) {
        Point p = map.getProjection().toScreenLocation(new LatLng(lat, lng));
        Point max = map.getProjection().toScreenLocation(map.getMapStatus().target);
        return p.x >= 0 && p.y >= 0 && p.x <= 2 * max.x && p.y <= 2 * max.y;
    }

    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }
}
