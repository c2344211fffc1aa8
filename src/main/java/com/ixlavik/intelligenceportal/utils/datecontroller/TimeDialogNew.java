/*
 * Builds the same hour and minute wheel picker with "HH:mm" conversion, sized from the unsuffixed
 * integer resources rather than the _one set. Both wheels have ranges starting at zero, so indexes
 * equal values. Each wheel gets its own change listener. getTime pads the two indexes into text,
 * and setTime parses text back into indexes.
 */
package com.ixlavik.intelligenceportal.utils.datecontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalravia.fangxun.R;

public class TimeDialogNew extends LinearLayout {

    /**
     * These starting values are overwritten in initViews by textfont, clipWidth, clipHeight,
     * viewWidth and viewHeight.
     */
    private int textFont = 40;
    private int clipWidth = 150;
    private int clipHeight = 500;
    private int viewWidth = 120;
    private int viewHeight = 180;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    
    public TimeDialogNew(Context context) {
        super(context);
        initViews(context);
    }

    public TimeDialogNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    private void initViews(Context context) {
        // Sizes are loaded before the wheels because each wheel's clip size and layout size use
        // them.
        textFont = context.getResources().getInteger(R.integer.textfont);
        clipWidth = context.getResources().getInteger(R.integer.clipWidth);
        clipHeight = context.getResources().getInteger(R.integer.clipHeight);
        viewWidth = context.getResources().getInteger(R.integer.viewWidth);
        viewHeight = context.getResources().getInteger(R.integer.viewHeight);
        
        hourWheel = new WheelView(context);
        // Hours run 0..23, so the wheel index is the hour itself.
        NumericAdapter hourAdapter = new NumericAdapter(0, 23, "%02d");
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setup();
        hourWheel.setClipSize(clipWidth, clipHeight);
        this.addView(hourWheel, new LinearLayout.LayoutParams(viewWidth, viewHeight));
        minuteWheel = new WheelView(context);
        // Minutes run 0..59, so index 45 means minute 45.
        NumericAdapter monthAdapter = new NumericAdapter(0, 59, "%02d");
        minuteWheel.setAdapter(monthAdapter);
        minuteWheel.setup();
        minuteWheel.setClipSize(clipWidth, clipHeight);
        this.addView(minuteWheel, new LinearLayout.LayoutParams(viewWidth, viewHeight));
        
        NewHourChangedListener newHourChangedListener = new NewHourChangedListener(this);
        NewMinuteChangedListener newMinuteChangedListener = new NewMinuteChangedListener(this);
        hourWheel.addChangeListener(newHourChangedListener);
        minuteWheel.addChangeListener(newMinuteChangedListener);
        // Both text sizes are set from the same resource value.
        hourWheel.itemTextSize = textFont;
        hourWheel.valueTextSize = hourWheel.itemTextSize;
        minuteWheel.itemTextSize = textFont;
        minuteWheel.valueTextSize = minuteWheel.itemTextSize;
    }
    
    /**
     * Zero-pads each part: indexes 23 and 7 give "23:07".
     */
    public final String getTime() {
        int hour = hourWheel.getCurrentItem();
        int minute = minuteWheel.getCurrentItem();
        String houStr = String.valueOf(hour);
        if (houStr.length() < 2) {
            houStr = "0" + houStr;
        }
        String minStr = String.valueOf(minute);
        if (minStr.length() < 2) {
            minStr = "0" + minStr;
        }
        return houStr + ":" + minStr;
    }

    /**
     * Takes the hour from characters 0–2 and the minute from index 3 to the end, so "14:30"
     * selects indexes 14 and 30. A shorter string or non-digits make substring or parseInt throw.
     */
    public final void setTime(String time) {
        int hour = Integer.parseInt(time.substring(0, 2));
        int minute = Integer.parseInt(time.substring(3));
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }
}
