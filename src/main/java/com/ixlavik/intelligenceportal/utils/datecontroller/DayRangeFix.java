package com.ixlavik.intelligenceportal.utils.datecontroller;

import java.util.List;

/**
 * 按年月重设日的范围(大月31天, 小月30天, 二月按闰年), 当前日超出时取最后一天
 */
final class DayRangeFix {

	static void fit(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel,
			List<String> thirtyOneDayMonthList, List<String> thirtyDayMonthList) {
		int year = yearWheel.getCurrentItem() + 1900;
		String month = String.valueOf(monthWheel.getCurrentItem() + 1);
		int days;
		if (thirtyOneDayMonthList.contains(month)) {
			days = 31;
		} else if (thirtyDayMonthList.contains(month)) {
			days = 30;
		} else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
			days = 29;
		} else {
			days = 28;
		}
		int lastDay = dayWheel.getCurrentItem();
		dayWheel.setAdapter(new NumericAdapter(1, days, "%02d"));
		if (lastDay > days - 1) {
			dayWheel.setCurrentItem(days - 1);
		}
	}
}
