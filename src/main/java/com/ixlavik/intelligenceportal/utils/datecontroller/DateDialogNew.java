/*
 * Shows the same year, month and day wheel picker, with the same "yyyy-MM-dd" conversions, using a
 * second set of size resources. When the year wheel changes, YearDayFixListener rebuilds the day
 * range. When the month wheel changes, MonthDayFixListener does the same, and a third listener is
 * also attached. Both fix listeners read the wheels and month lists directly, so those members
 * stay package-visible.
 */
package com.ixlavik.intelligenceportal.utils.datecontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalravia.fangxun.R;

import java.util.Arrays;
import java.util.List;

public class DateDialogNew extends LinearLayout {

    /**
     * These starting values are replaced by resource values in initViews before any wheel is
     * built.
     */
    private int textFont = 40;
    private int clipWidth = 150;
    private int clipHeight = 500;
    private int viewWidth = 120;
    private int viewHeight = 180;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    /**
     * These are unpadded month strings, shared with the fix listeners, which compare them against
     * String.valueOf of the month number.
     */
    private final String[] thirtyOneDayMonths = { "1", "3", "5", "7", "8", "10",
            "12" };
    List<String> thirtyOneDayMonthList;
    private final String[] thirtyDayMonths = { "4", "6", "9", "11" };
    List<String> thirtyDayMonthList;

    public DateDialogNew(Context context) {
        super(context);
        initViews(context);
    }

    public DateDialogNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The fields are read before the wheels because each wheel's clip size and layout size come
     * from them.
     */
    private void initViews(Context context) {

        textFont = context.getResources().getInteger(R.integer.textfont);
        clipWidth = context.getResources().getInteger(R.integer.clipWidth);
        clipHeight = context.getResources().getInteger(R.integer.clipHeight);
        viewWidth = context.getResources().getInteger(R.integer.viewWidth);
        viewHeight = context.getResources().getInteger(R.integer.viewHeight);
        thirtyOneDayMonthList = Arrays.asList(thirtyOneDayMonths);
        thirtyDayMonthList = Arrays.asList(thirtyDayMonths);

        yearWheel = new WheelView(context);
        // The item index is the year minus 1900, an offset that getDate, setDate and
        // YearDayFixListener all repeat.
        NumericAdapter yearAdapter = new NumericAdapter(1900, 2100);
        yearWheel.setAdapter(yearAdapter);
        yearWheel.setup();
        yearWheel.setClipSize(clipWidth, clipHeight);
        this.addView(yearWheel, new LinearLayout.LayoutParams(viewWidth,
                viewHeight));

        monthWheel = new WheelView(context);
        NumericAdapter monthAdapter = new NumericAdapter(1, 12, "%02d");
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setup();
        monthWheel.setClipSize(clipWidth, clipHeight);
        this.addView(monthWheel, new LinearLayout.LayoutParams(viewWidth,
                viewHeight));

        // The day wheel starts without an adapter. setDate or a fix listener gives it one.
        dayWheel = new WheelView(context);
        dayWheel.setup();
        dayWheel.setClipSize(clipWidth, clipHeight);
        this.addView(dayWheel, new LinearLayout.LayoutParams(viewWidth,
                viewHeight));

        YearDayFixListener yearDayFixListener = new YearDayFixListener(this);
        MonthDayFixListener monthDayFixListener = new MonthDayFixListener(this);
        MonthDayListener monthDayListener = new MonthDayListener(this);
        // The wheels are all assigned before these registrations, so the listeners' null checks
        // pass once changes arrive.
        yearWheel.addChangeListener(yearDayFixListener);
        monthWheel.addChangeListener(monthDayFixListener);
        monthWheel.addChangeListener(monthDayListener);
        dayWheel.itemTextSize = textFont;
        dayWheel.valueTextSize = dayWheel.itemTextSize;
        monthWheel.itemTextSize = textFont;
        monthWheel.valueTextSize = monthWheel.itemTextSize;
        yearWheel.itemTextSize = textFont;
        yearWheel.valueTextSize = yearWheel.itemTextSize;
    }

    /**
     * Adds the wheel offsets back and zero-pads the month and day. For example, indexes 100, 0 and
     * 4 give "2000-01-05".
     */
    public final String getDate() {
        int year = yearWheel.getCurrentItem() + 1900;
        int month = monthWheel.getCurrentItem() + 1;
        int day = dayWheel.getCurrentItem() + 1;
        String yearStr = String.valueOf(year);
        String monthStr = String.valueOf(month);
        if (monthStr.length() < 2) {
            monthStr = "0" + monthStr;
        }
        String dayStr = String.valueOf(day);
        if (dayStr.length() < 2) {
            dayStr = "0" + dayStr;
        }
        return yearStr + "-" + monthStr + "-" + dayStr;
    }

    /**
     * Expects the yyyy-MM-dd layout at fixed offsets. Input that is too short makes substring
     * throw. For "2023-02-15", February of a non-leap year gets 1..28 and the day index is 14.
     */
    public final void setDate(String date) {
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(5, 7)) - 1;
        int day = Integer.parseInt(date.substring(8, 10));
        yearWheel.setCurrentItem(year - 1900);
        monthWheel.setCurrentItem(month);
        // day range depends on the month and on leap years
        if (thirtyOneDayMonthList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericAdapter(1, 31, "%02d"));
        } else if (thirtyDayMonthList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericAdapter(1, 30, "%02d"));
        } else if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
            dayWheel.setAdapter(new NumericAdapter(1, 29, "%02d"));
        } else {
            dayWheel.setAdapter(new NumericAdapter(1, 28, "%02d"));
        }
        // Set after the adapter swap so the day index lands inside the new range.
        dayWheel.setCurrentItem(day - 1);
    }
}
