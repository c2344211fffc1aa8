package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * TimeDialogNew的小时改变时不需要调整（分钟的范围不变）
 */
final class NewHourChangedListener implements ChangeListener {
    final TimeDialogNew dialog;

    NewHourChangedListener(TimeDialogNew dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged() {
    }
}
