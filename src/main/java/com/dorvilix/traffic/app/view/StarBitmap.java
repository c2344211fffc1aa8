/*
 * Renders a horizontal strip of identical star images, number squares side by side, each square's
 * edge being height in dp converted through SysTools.dip2px.
 */
package com.dorvilix.traffic.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.util.SysTools;

public class StarBitmap {
    Context context;

    public StarBitmap(Context context) {
        this.context = context;
    }

    public final Bitmap getBitmap(int number, float height) {
        int widthOneStar = SysTools.dip2px(context, height);
        // The strip is number squares wide and one square tall; a number of 0 gives zero width,
        // which Bitmap.createBitmap rejects.
        Bitmap dstBmp = Bitmap.createBitmap( widthOneStar*number, widthOneStar, Bitmap.Config.ARGB_8888);
        Bitmap starBmp = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.st_star);
        Canvas canvas = new Canvas(dstBmp);
        Paint p = new Paint();
        p.setDither(true);                    //设置是否使用抖动处理，会使图片更加好看 
        p.setFilterBitmap(true);            //设置是否使用滤波处理，使位图过滤的位图支持
         for (int i = 0; i < number; i++) {
           
             new Rect(widthOneStar*i, 0, widthOneStar*(i+1), widthOneStar);
             // A null source rectangle draws the whole decoded star scaled into square i; the star
             // is decoded again on every call.
             canvas.drawBitmap(starBmp, null, new Rect(widthOneStar*i, 0, widthOneStar*(i+1), widthOneStar), p);
       }
    
        return dstBmp;
    }
}
