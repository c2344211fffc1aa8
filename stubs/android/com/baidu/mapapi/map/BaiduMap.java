/* Stand-in for the Baidu map SDK's map controller. It keeps the map's camera (centre, zoom), its
   overlays, info window, "my location" layer and gesture switches, redraws its MapView on each
   change and calls the listeners as the real map does: status changes (posted on the main thread,
   only when the camera really moves), taps on markers, polylines, the info window and the map,
   double taps, touches, and "loaded" once the view has a size; a fit to the view waits for that size. */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    public static final float MIN_ZOOM = 3;
    public static final float MAX_ZOOM = 21;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status;
    private InfoWindow infoWindow;
    private boolean locationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration = new MyLocationConfiguration(null, true, null);
    private boolean trafficEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean loaded;
    private Runnable sizedFit;

    private OnMapClickListener mapClickListener;
    private OnMapDoubleClickListener mapDoubleClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolylineClickListener polylineClickListener;

    BaiduMap(MapView view, LatLng centre) {
        this.view = view;
        this.status = new MapStatus(centre, 12);
    }

    // ---- camera

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(status), false);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(status), true);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        moveTo(update.applyTo(status), true);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    /** A camera change from code: the listener hears start, change and finish on the main thread.
        Setting the status it already has is no change; an animation is heard even then. */
    private void moveTo(final MapStatus next, boolean animated) {
        if (next.equals(status) && !animated) {
            return;
        }
        status = next;
        view.requestLayout();
        view.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onMapStatusChangeStart(status);
                    mapStatusChangeListener.onMapStatusChange(status);
                    mapStatusChangeListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    // ---- overlays

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<Overlay>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        view.invalidate();
    }

    /** The overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.showInfoView(window.view);
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.showInfoView(null);
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    void redraw() {
        view.invalidate();
    }

    /** Visible overlays, lowest zIndex first (the order they are drawn in). */
    List<Overlay> drawOrder() {
        List<Overlay> list = new ArrayList<Overlay>();
        for (Overlay overlay : overlays) {
            if (overlay.visible) {
                list.add(overlay);
            }
        }
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex - b.zIndex;
            }
        });
        return list;
    }

    // ---- my location layer

    public void setMyLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return locationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
        if (locationEnabled && data != null && locationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            moveTo(new MapStatus(new LatLng(data.latitude, data.longitude), status.zoom), false);
        }
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return locationConfiguration;
    }

    // ---- settings

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /** Fits the camera to the view now, or once the view has a size: a fit into no size zooms out to one point. */
    public void fitWhenSized(Runnable fit) {
        if (loaded) {
            fit.run();
        } else {
            sizedFit = fit;
        }
    }

    // ---- listeners

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        mapDoubleClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded) {
            fireLoaded();
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    // ---- events from the MapView

    void onViewSized() {
        if (!loaded) {
            loaded = true;
            fireLoaded();
            if (sizedFit != null) {
                sizedFit.run();
            }
        }
    }

    private void fireLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedCallback != null) {
                    OnMapLoadedCallback callback = mapLoadedCallback;
                    mapLoadedCallback = null;
                    callback.onMapLoaded();
                }
            }
        });
    }

    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    /** A drag moved the centre to the given point; start tells the first step, finish the last. */
    void onDrag(LatLng centre, boolean start, boolean finish) {
        if (centre != null) {
            status = new MapStatus(centre, status.zoom);
            view.requestLayout();
            view.invalidate();
        }
        if (mapStatusChangeListener != null) {
            if (start) {
                mapStatusChangeListener.onMapStatusChangeStart(status);
            }
            mapStatusChangeListener.onMapStatusChange(status);
            if (finish) {
                mapStatusChangeListener.onMapStatusChangeFinish(status);
            }
        }
    }

    /** A tap: the info window, then the topmost marker, then a polyline, else the map. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        if (infoWindow != null && infoWindow.view == null && view.infoWindowBounds().contains((int) x, (int) y)) {
            if (infoWindow.listener != null) {
                infoWindow.listener.onInfoWindowClick();
            }
            return;
        }
        List<Overlay> order = drawOrder();
        for (int i = order.size() - 1; i >= 0; i--) {
            Overlay overlay = order.get(i);
            if (overlay instanceof Marker && overlay.distance2(projection, x, y) <= 32 * 32) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
        for (int i = order.size() - 1; i >= 0; i--) {
            Overlay overlay = order.get(i);
            if (overlay instanceof Polyline) {
                double reach = ((Polyline) overlay).width / 2.0 + 8;
                if (overlay.distance2(projection, x, y) <= reach * reach) {
                    if (polylineClickListener != null) {
                        polylineClickListener.onPolylineClick((Polyline) overlay);
                    }
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void onDoubleTap(float x, float y) {
        LatLng point = getProjection().fromScreenLocation(new Point((int) x, (int) y));
        if (mapDoubleClickListener != null) {
            mapDoubleClickListener.onMapDoubleClick(point);
        }
        if (uiSettings.zoomGestures) {
            moveTo(new MapStatus(status.target, status.zoom + 1), true);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }
}
