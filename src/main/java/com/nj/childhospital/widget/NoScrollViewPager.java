/*
 * A ViewPager that ignores user swipes. scrollEnabled is private and nothing in the class changes
 * it from false, so both touch handlers return false and pages can only be changed from code, for
 * example with setCurrentItem.
 */
package com.nj.childhospital.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean scrollEnabled = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!scrollEnabled) {
            // Returning false leaves the event unconsumed, so it goes back up to the parent.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            // Not intercepting lets page content receive its own touches instead of the pager
            // taking them for a drag.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }
}
