/* Stand-in for the Baidu map SDK's marker image: a bitmap, or a drawable resource decoded when
   the map first draws it. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && resourceId != 0 && BitmapDescriptorFactory.context != null) {
            bitmap = BitmapFactory.decodeResource(BitmapDescriptorFactory.context.getResources(), resourceId);
        }
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    static void use(Context context) {
        if (BitmapDescriptorFactory.context == null) {
            BitmapDescriptorFactory.context = context.getApplicationContext();
        }
    }
}
