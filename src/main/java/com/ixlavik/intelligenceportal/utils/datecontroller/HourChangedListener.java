package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * TimeDialog的小时改变时不需要调整（分钟的范围不变）
 */
final class HourChangedListener implements ChangeListener {
    final TimeDialog dialog;

    HourChangedListener(TimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged() {
    }
}
