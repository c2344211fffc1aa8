/*
 * Builds a three-column date picker from year, month and day WheelView instances placed side by
 * side, and converts between their positions and a "yyyy-MM-dd" string. initViews sizes every
 * wheel from integer resources, gives the year and month wheels fixed ranges and registers change
 * listeners on those two wheels. setDate gives the day wheel a range chosen by month length and
 * leap year. getDate turns the three positions back into text.
 */
package com.ixlavik.intelligenceportal.utils.datecontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalravia.fangxun.R;

import java.util.Arrays;
import java.util.List;

public class DateDialog extends LinearLayout {

    private int textFont;
    private int clipWidth;
    private int clipHeight;
    private int viewWidth;
    private int viewHeight;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    /**
     * Month numbers are kept unpadded because they are matched against String.valueOf(month), so
     * "1" matches but "01" would not.
     */
    private final String[] thirtyOneDayMonths = { "1", "3", "5", "7", "8", "10",
            "12" };
    List<String> thirtyOneDayMonthList;
    private final String[] thirtyDayMonths = { "4", "6", "9", "11" };
    List<String> thirtyDayMonthList;

    public DateDialog(Context context) {
        super(context);
        initViews(context);
    }

    public DateDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Sizes are read first because every wheel created below uses clipWidth, clipHeight, viewWidth
     * and viewHeight.
     */
    private void initViews(Context context) {

        textFont = context.getResources().getInteger(R.integer.textfont_one);
        clipWidth = context.getResources().getInteger(R.integer.clipWidth_one);
        clipHeight = context.getResources().getInteger(
                R.integer.clipHeight_one);
        viewWidth = context.getResources().getInteger(R.integer.viewWidth_one);
        viewHeight = context.getResources()
                .getInteger(R.integer.viewHeight_one);
        thirtyOneDayMonthList = Arrays.asList(thirtyOneDayMonths);
        thirtyDayMonthList = Arrays.asList(thirtyDayMonths);

        yearWheel = new WheelView(context);
        // A year's item index is the year minus 1900, which getDate and setDate both rely on:
        // index 0 is 1900 and index 124 is 2024.
        NumericAdapter yearAdapter = new NumericAdapter(1900, 2100);
        yearWheel.setAdapter(yearAdapter);
        yearWheel.setup();
        yearWheel.setClipSize(clipWidth, clipHeight);
        this.addView(yearWheel, new LinearLayout.LayoutParams(viewWidth,
                viewHeight));

        monthWheel = new WheelView(context);
        // Index 0 is month 1, so getDate adds one and setDate subtracts one.
        NumericAdapter monthAdapter = new NumericAdapter(1, 12, "%02d");
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setup();
        monthWheel.setClipSize(clipWidth, clipHeight);
        this.addView(monthWheel, new LinearLayout.LayoutParams(viewWidth,
                viewHeight));

        // Unlike the other two wheels, the day wheel gets no adapter here; setDate installs one
        // sized to the chosen month.
        dayWheel = new WheelView(context);
        dayWheel.setup();
        dayWheel.setClipSize(clipWidth, clipHeight);
        this.addView(dayWheel, new LinearLayout.LayoutParams(viewWidth,
                viewHeight));

        YearChangedListener yearChangedListener = new YearChangedListener(this);
        MonthChangedListener monthChangedListener = new MonthChangedListener(
                this);
        IdleMonthListener idleMonthListener = new IdleMonthListener(this);
        yearWheel.addChangeListener(yearChangedListener);
        monthWheel.addChangeListener(monthChangedListener);
        monthWheel.addChangeListener(idleMonthListener);
        dayWheel.itemTextSize = textFont;
        dayWheel.valueTextSize = dayWheel.itemTextSize;
        monthWheel.itemTextSize = textFont;
        monthWheel.valueTextSize = monthWheel.itemTextSize;
        yearWheel.itemTextSize = textFont;
        yearWheel.valueTextSize = yearWheel.itemTextSize;
    }

    /**
     * Converts indexes back into values and pads month and day to two digits: indexes 124, 1 and
     * 28 give "2024-02-29".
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
     * Reads fixed positions: the year from characters 0–4, the month from 5–7 and the day from
     * 8–10. Shorter input makes substring throw, and non-digits make parseInt throw. For
     * "2024-02-29" the year index is 124, the month index is 1, the day range is 1..29 and the day
     * index is 28.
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
        // This runs after the new adapter is set, so the day index applies to this month's range.
        dayWheel.setCurrentItem(day - 1);
    }
}
