/*
 * Month-wheel listener for DateDialogNew that rebuilds the day wheel's range for the newly
 * selected month and pulls the selected day back to that month's last day when needed.
 */
package com.ixlavik.intelligenceportal.utils.datecontroller;

final class MonthDayFixListener implements ChangeListener {
    
	final DateDialogNew dialog;
    
    MonthDayFixListener(DateDialogNew dialogNew) {
        dialog = dialogNew;
    }
    
    @Override
    public final void onChanged() {
    	if (dialog.monthWheel != null) {
    		int month = dialog.monthWheel.getCurrentItem() + 1;
			// Zero-based day index, read before the adapter is replaced.
			int lastDay = dialog.dayWheel.getCurrentItem();
			
			// rebuild the day range and keep the selected day inside it
			if (dialog.thirtyOneDayMonthList.contains(String.valueOf(month))) {
				dialog.dayWheel.setAdapter(new NumericAdapter(1, 31, "%02d"));
			}
			else if (dialog.thirtyDayMonthList.contains(String.valueOf(month))) {
				dialog.dayWheel.setAdapter(new NumericAdapter(1, 30, "%02d"));
				// Index 29 is day 30. For example, day 31 (index 30) becomes day 30 when April is
				// picked.
				if (lastDay > 29) {
                	dialog.dayWheel.setCurrentItem(29);
				}
			}
			else if((dialog.yearWheel.getCurrentItem() + 1900)%4 == 0 && (dialog.yearWheel.getCurrentItem() + 1900)%100 != 0 || (dialog.yearWheel.getCurrentItem() + 1900)%400 == 0) {
				dialog.dayWheel.setAdapter(new NumericAdapter(1, 29, "%02d"));
				if (lastDay > 28) {
                	dialog.dayWheel.setCurrentItem(28);
				}
			}
			else {
				dialog.dayWheel.setAdapter(new NumericAdapter(1, 28, "%02d"));
				if (lastDay > 27) {
                	// Index 27 is day 28, the last day of a non-leap February.
                	dialog.dayWheel.setCurrentItem(27);
				}
			}
        }
    }

}
