package com.ixlavik.intelligenceportal.utils.calendar;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;

/**
 * 一个月的日历格子：每行七天（周日至周六）
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
		setGravity(Gravity.CENTER);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	}
}
