/*
 * Month-wheel change listener for DateDialog that holds the dialog but does nothing when notified.
 */
package com.ixlavik.intelligenceportal.utils.datecontroller;

final class IdleMonthListener implements ChangeListener {
    final DateDialog dialog;
    IdleMonthListener(DateDialog paramDateDialog) {
        dialog = paramDateDialog;
    }
    @Override
    public final void onChanged() {
    }
}
