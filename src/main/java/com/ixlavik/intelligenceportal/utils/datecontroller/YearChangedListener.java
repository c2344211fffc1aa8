package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * DateDialog的年或月变化时重设日的范围
 */
final class YearChangedListener implements ChangeListener {
	final DateDialog dialog;

	YearChangedListener(DateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onChanged() {
		DayRangeFix.fit(dialog.yearWheel, dialog.monthWheel, dialog.dayWheel, dialog.thirtyOneDayMonthList,
				dialog.thirtyDayMonthList);
	}
}
