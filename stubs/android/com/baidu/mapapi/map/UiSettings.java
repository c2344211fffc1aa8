/* Stand-in for the Baidu map SDK's gesture switches; MapView's touch handling reads them. */
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean zoomGestures = true;
    boolean scrollGestures = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGestures;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
        scrollGestures = enabled;
    }
}
