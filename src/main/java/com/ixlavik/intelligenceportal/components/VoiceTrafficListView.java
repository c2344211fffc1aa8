/*
 * A ListView placed inside a ScrollView: it caps its measured height and, during a touch gesture,
 * stops the enclosing ScrollView from taking the events so the list scrolls itself. setScrollView
 * must be called before any touch reaches the list.
 */
package com.ixlavik.intelligenceportal.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class VoiceTrafficListView extends ListView {
    
    /**
     * Height spec becomes AT_MOST this value, which is 0 by default and 500 pixels after
     * useFixedHeight, since the class never makes it negative.
     */
    private int fixedHeight;
    
    ScrollView scrollView;
    
    public final void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
    
    public final void useFixedHeight() {
        this.fixedHeight = 500;
    }
    
    public VoiceTrafficListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, fixedHeight >= 0 ? MeasureSpec.makeMeasureSpec(fixedHeight,
                MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // On finger down the parent is told not to intercept, so a drag scrolls the list
            // rather than the ScrollView; up or cancel hands interception back.
            setParentInterceptAllowed(false);
            break;
        
        case MotionEvent.ACTION_MOVE:
            break;
        
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            setParentInterceptAllowed(true);
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    private void setParentInterceptAllowed(boolean allowIntercept) {
        // The flag is inverted because the framework call asks whether to disallow interception;
        // this throws if setScrollView was never called.
        scrollView.requestDisallowInterceptTouchEvent(!allowIntercept);
    }
    
}
