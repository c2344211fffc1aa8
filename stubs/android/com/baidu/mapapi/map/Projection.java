/* Stand-in for the Baidu map SDK's projection between screen pixels of a map view and points.
   Around the map's centre, one pixel is 2^(18 - zoom) metres, as on Baidu's maps. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double METRES_PER_DEGREE = 111320;
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double metresPerPixel() {
        return Math.pow(2, 18 - status.zoom);
    }

    private double cosLat() {
        return Math.cos(Math.toRadians(status.target.latitude));
    }

    public LatLng fromScreenLocation(Point point) {
        double m = metresPerPixel();
        double lat = status.target.latitude - (point.y - height / 2.0) * m / METRES_PER_DEGREE;
        double lng = status.target.longitude + (point.x - width / 2.0) * m / (METRES_PER_DEGREE * cosLat());
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng position) {
        double m = metresPerPixel();
        double x = width / 2.0 + (position.longitude - status.target.longitude) * METRES_PER_DEGREE * cosLat() / m;
        double y = height / 2.0 - (position.latitude - status.target.latitude) * METRES_PER_DEGREE / m;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public float metersToEquatorPixels(float metres) {
        return (float) (metres / metresPerPixel());
    }
}
