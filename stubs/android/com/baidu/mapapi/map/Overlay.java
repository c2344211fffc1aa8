/* Stand-in for the Baidu map SDK's overlay: a thing drawn on a map, kept in its BaiduMap's list
   until removed or the map is cleared. */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;
    boolean visible = true;
    Bundle extraInfo;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    void changed() {
        if (map != null) {
            map.redraw();
        }
    }

    /** Draws the overlay on the map's view. */
    abstract void draw(Canvas canvas, Projection projection);

    /** Squared distance in pixels from the screen point to the overlay. */
    abstract double distance2(Projection projection, float x, float y);
}
