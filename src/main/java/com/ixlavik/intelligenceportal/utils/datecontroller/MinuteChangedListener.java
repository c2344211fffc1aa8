package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * TimeDialog的分钟改变时不需要调整
 */
final class MinuteChangedListener implements ChangeListener {
    final TimeDialog dialog;

    MinuteChangedListener(TimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged() {
    }
}
