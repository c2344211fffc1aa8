/*
 * ViewPager whose paging by touch can be switched off. While swipeEnabled is false, both touch
 * hooks return false, so the pager neither intercepts nor consumes touches and they stay with its
 * children.
 */
package com.ixlavik.intelligenceportal.utils.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 
 * 自定义的ViewPager，未启用滑动时onInterceptTouchEvent()和onTouchEvent()方法不处理触摸事件
 * 
 */
public class CustomViewPager extends ViewPager
{

    /**
     * Starts false, so a new pager does not swipe.
     */
    private boolean swipeEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (this.swipeEnabled)
        {
            return super.onTouchEvent(event);
        }
        else
        {
            return false;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (this.swipeEnabled)
        {
            return super.onInterceptTouchEvent(event);
        }
        else
        {
            return false;
        }
    }
}
