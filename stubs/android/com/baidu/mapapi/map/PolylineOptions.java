/* Stand-in for the Baidu map SDK's polyline description. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color = 0xff000000;
    private int width = 5;

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        this.points = points;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    Overlay create() {
        if (points == null) {
            throw new IllegalStateException("when you add polyline, you must at least supply 2 points");
        }
        Polyline polyline = new Polyline();
        polyline.points = points;
        polyline.color = color;
        polyline.width = width;
        return fill(polyline);
    }
}
