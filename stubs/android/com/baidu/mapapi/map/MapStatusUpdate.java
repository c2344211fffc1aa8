/* Stand-in for the Baidu map SDK's change to a map's camera: the new centre and/or zoom, or a
   zoom step; what is left unset keeps the map's current value. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final float zoomBy;

    MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = !Float.isNaN(zoom) ? zoom : current.zoom + zoomBy;
        return new MapStatus(newTarget, newZoom);
    }

    @Override
    public String toString() {
        return "MapStatusUpdate(target: " + target + ", zoom: " + zoom + ", zoomBy: " + zoomBy + ")";
    }
}
