/*
 * Scroll view meant to sit inside another scroll view. It caps its own height and, once a parent
 * is assigned, stops that parent from taking over touches between finger-down and finger-up, so
 * the inner content scrolls.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {
    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cap defaults to 200 pixels. A negative value turns it off and passes the parent's height
     * spec through unchanged.
     */
    private int maxHeight = 200;
    public final void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight >= 0) {
            // AT_MOST lets the view be shorter than maxHeight but never taller.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This field is package-visible. While it is null, the touch handling below has no effect on
     * any parent.
     */
    ScrollView parentScrollView;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            disallowParentIntercept(false);
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            disallowParentIntercept(true);
            break;
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * The parameter is inverted: false blocks the parent from intercepting, and true lets it
     * intercept again.
     */
    private void disallowParentIntercept(boolean allow) {
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(!allow);
        }
    }
}
