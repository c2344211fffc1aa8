package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * DateDialog的月份改变时，与年份改变一样重排日的范围
 */
final class MonthChangedListener extends YearChangedListener {
    MonthChangedListener(DateDialog dialog) {
        super(dialog);
    }
}
