package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * DateDialogNew的月份滚轮上的第二个监听，月份改变时不做别的（日的范围由MonthDayFixListener重排）
 */
final class MonthDayListener implements ChangeListener {
    final DateDialogNew dialog;

    MonthDayListener(DateDialogNew dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged() {
    }
}
