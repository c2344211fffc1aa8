package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * TimeDialogNew的分钟改变时不需要调整
 */
final class NewMinuteChangedListener implements ChangeListener {
    final TimeDialogNew dialog;

    NewMinuteChangedListener(TimeDialogNew dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged() {
    }
}
