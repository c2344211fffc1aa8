package com.ixlavik.intelligenceportal.utils.datecontroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮：居中显示选中项，上下各显示一项；上下拖动换选中项
 */
final class WheelView extends View {
    /** 其余项和选中项的字号(px) */
    int itemTextSize = 24;
    int valueTextSize = 24;

    private NumericAdapter adapter;
    private int currentItem;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int clipWidth;
    private int clipHeight;
    private float lastY;

    WheelView(Context context) {
        super(context);
    }

    void setAdapter(NumericAdapter adapter) {
        this.adapter = adapter;
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = adapter.getItemsCount() - 1;
        }
        invalidate();
    }

    void setup() {
        paint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    /** 可见区域的大小 */
    void setClipSize(int width, int height) {
        clipWidth = width;
        clipHeight = height;
    }

    void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    int getCurrentItem() {
        return currentItem;
    }

    void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        currentItem = index;
        for (ChangeListener listener : listeners) {
            listener.onChanged();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = Math.max(itemTextSize * 2, 1);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int steps = (int) ((lastY - event.getY()) / itemHeight);
            if (steps != 0) {
                lastY = event.getY();
                setCurrentItem(Math.max(0, Math.min(currentItem + steps, adapter.getItemsCount() - 1)));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int width = clipWidth > 0 ? Math.min(clipWidth, getWidth()) : getWidth();
        float centerY = (clipHeight > 0 ? Math.min(clipHeight, getHeight()) : getHeight()) / 2f;
        for (int offset = -1; offset <= 1; offset++) {
            int index = currentItem + offset;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            paint.setTextSize(offset == 0 ? valueTextSize : itemTextSize);
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItem(index), width / 2f, centerY + offset * itemTextSize * 2
                    + paint.getTextSize() / 3, paint);
        }
    }
}
