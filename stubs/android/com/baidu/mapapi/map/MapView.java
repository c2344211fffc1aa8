/* Stand-in for the Baidu map SDK's map view. No tiles: it paints a plain ground and draws the map's
   overlays (polylines, markers), the "my location" point and the info window through its
   Projection, and turns touches into the map's gestures: drag to pan (when scroll gestures are on),
   tap, double tap (zoom in when zoom gestures are on). The map opens on a fixed centre at zoom 12. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private static final int TOUCH_SLOP = 8;
    private static final long DOUBLE_TAP_MS = 300;

    private final BaiduMap map;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private long lastTapTime;
    private boolean destroyed;
    private View infoView;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BitmapDescriptor.use(context);
        map = new BaiduMap(this, new LatLng(32.0603, 118.7969));
        setWillNotDraw(false);
        setBackgroundColor(0xfff2efe9);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && !destroyed) {
            map.onViewSized();
        }
    }

    /** Shows the view of a view info window as a child, in place of the one shown before. */
    void showInfoView(View view) {
        if (infoView != null) {
            removeView(infoView);
        }
        infoView = view;
        if (view != null) {
            if (view.getParent() != null) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (infoView != null && window != null) {
            Point p = map.getProjection().toScreenLocation(window.position);
            int x = p.x - infoView.getMeasuredWidth() / 2;
            int y = p.y + window.yOffset - infoView.getMeasuredHeight();
            infoView.layout(x, y, x + infoView.getMeasuredWidth(), y + infoView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Overlay overlay : map.drawOrder()) {
            overlay.draw(canvas, projection);
        }
        MyLocationData location = map.getLocationData();
        if (map.isMyLocationEnabled() && location != null) {
            Point p = projection.toScreenLocation(new LatLng(location.latitude, location.longitude));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xff1e88e5);
            canvas.drawCircle(p.x, p.y, 10, paint);
        }
        InfoWindow window = map.getInfoWindow();
        Bitmap bitmap = infoWindowBitmap(window);
        if (bitmap != null) {
            Rect bounds = infoWindowBounds();
            canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
        }
    }

    private Bitmap infoWindowBitmap(InfoWindow window) {
        if (window == null) {
            return null;
        }
        return window.bitmap != null ? window.bitmap.getBitmap() : null;
    }

    /** Where the info window stands: centred above its point, yOffset pixels up. */
    Rect infoWindowBounds() {
        Bitmap bitmap = infoWindowBitmap(map.getInfoWindow());
        if (bitmap == null) {
            return new Rect();
        }
        InfoWindow window = map.getInfoWindow();
        Point p = map.getProjection().toScreenLocation(window.position);
        int left = p.x - bitmap.getWidth() / 2;
        int top = p.y + window.yOffset - bitmap.getHeight();
        return new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!map.getUiSettings().scrollGestures) {
                    return true;
                }
                boolean start = !dragging && Math.hypot(x - downX, y - downY) > TOUCH_SLOP;
                if (start || dragging) {
                    dragging = true;
                    map.onDrag(centreAfterDrag(x - lastX, y - lastY), start, false);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.onDrag(centreAfterDrag(x - lastX, y - lastY), false, true);
                } else if (lastTapTime != 0 && event.getEventTime() - lastTapTime < DOUBLE_TAP_MS) {
                    lastTapTime = 0;
                    map.onDoubleTap(x, y);
                } else {
                    lastTapTime = event.getEventTime();
                    map.onTap(x, y);
                }
                return true;
            default:
                return true;
        }
    }

    private LatLng centreAfterDrag(float dx, float dy) {
        return map.getProjection().fromScreenLocation(new Point((int) (getWidth() / 2f - dx), (int) (getHeight() / 2f - dy)));
    }
}
