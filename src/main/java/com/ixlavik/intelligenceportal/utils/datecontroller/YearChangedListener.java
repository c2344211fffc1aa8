package com.ixlavik.intelligenceportal.utils.datecontroller;

import com.ixlavik.intelligenceportal.utils.calendar.MonthCalendar;

/**
 * DateDialog的年份改变时按年月重排日的范围，选中的日超出时取该月最后一天
 */
class YearChangedListener implements ChangeListener {
    final DateDialog dialog;

    YearChangedListener(DateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onChanged() {
        int days = MonthCalendar.getDaysInMonth(dialog.yearWheel.getCurrentItem() + 1900,
                dialog.monthWheel.getCurrentItem() + 1);
        int day = Math.min(dialog.dayWheel.getCurrentItem(), days - 1);
        dialog.dayWheel.setAdapter(new NumericAdapter(1, days, "%02d"));
        dialog.dayWheel.setCurrentItem(day);
    }
}
