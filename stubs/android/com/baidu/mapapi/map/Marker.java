/* Stand-in for the Baidu map SDK's marker: an icon at a point, drawn centred above the point. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    String title;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        Point p = projection.toScreenLocation(position);
        Bitmap bitmap = icon != null ? icon.getBitmap() : null;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xffe53935);
            canvas.drawCircle(p.x, p.y, 12, paint);
        }
    }

    @Override
    double distance2(Projection projection, float x, float y) {
        Point p = projection.toScreenLocation(position);
        Bitmap bitmap = icon != null ? icon.getBitmap() : null;
        // the icon stands above its point: measure to the icon's middle
        float cy = bitmap != null ? p.y - bitmap.getHeight() / 2f : p.y;
        return (p.x - x) * (p.x - x) + (cy - y) * (cy - y);
    }
}
