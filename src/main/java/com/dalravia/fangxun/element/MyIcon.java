/*
 * Draws one bitmap in a custom view. The constructor and setMode decode a drawable resource into
 * the static bitmap, and onDraw draws it centred horizontally with its top edge on the view's
 * vertical middle. ViewWidth and ViewHeight, when above zero, decide that middle; otherwise the
 * static w and h are used.
 */
package com.dalravia.fangxun.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.dalravia.realtimeroadstatus.R;

public class MyIcon extends View {
    /**
     * Static, so every MyIcon shares it: setMode on one instance changes what every instance draws
     * the next time it draws.
     */
    public static Bitmap mBitmap; // 位图
    
    public static int w = 0;
    public static int h = 0;
    
    /**
     * Set from outside. Above zero, it replaces the stored centre: for a ViewWidth of 200, w
     * becomes 100, and a 40-pixel-wide bitmap is drawn at x 80.
     */
    public int ViewWidth;
    public int ViewHeight;
    
    public MyIcon(Context context) {
        super(context);
        mBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.dalravia_rr_middle);
        // Before layout, getWidth and getHeight normally return 0, so w and h start at 0 until
        // onDraw takes them from ViewWidth or ViewHeight.
        w = getWidth() / 2; 
        h = getHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (ViewWidth > 0)
            w = ViewWidth / 2;
        if (ViewHeight > 0)
            h = ViewHeight / 2;
        // 水平居中，顶边位于视图垂直中线
        canvas.drawBitmap(mBitmap, w - mBitmap.getWidth() / 2,
        h , null);
    }
    
    public void setMode(int mode)
    {
        // Only modes 1 and 2 load a drawable; any other value keeps the current bitmap but still
        // asks for a redraw.
        if (mode == 1)
            mBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.dalravia_rr_middle);
        else if (mode == 2)
            mBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.dalravia_rr_middle02);
        invalidate();
    }
}
