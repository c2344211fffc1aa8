/*
 * Year-wheel listener for DateDialogNew that rebuilds the day wheel's range when the year changes,
 * because February's length depends on the year. It then pulls the selected day down to the new
 * last day if it overran.
 */
package com.ixlavik.intelligenceportal.utils.datecontroller;

final class YearDayFixListener implements ChangeListener{
	
    final DateDialogNew dialog;

    YearDayFixListener(DateDialogNew dialogNew) {
        dialog = dialogNew;
    }
    
    @Override
    public final void onChanged() {
    	if (dialog.yearWheel != null) {
            int year = dialog.yearWheel.getCurrentItem() + 1900;
            // Zero-based day index, captured before the adapter is replaced.
            int lastDay = dialog.dayWheel.getCurrentItem();
            // rebuild the day range and keep the selected day inside it
            if (dialog.thirtyOneDayMonthList.contains(String.valueOf(dialog.monthWheel.getCurrentItem() + 1))) {
                dialog.dayWheel.setAdapter(new NumericAdapter(1, 31, "%02d"));
            } else if (dialog.thirtyDayMonthList.contains(String.valueOf(dialog.monthWheel.getCurrentItem() + 1))) {
                dialog.dayWheel.setAdapter(new NumericAdapter(1, 30, "%02d"));
                if (lastDay > 29) {
                	dialog.dayWheel.setCurrentItem(29);
				}
            } else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            	dialog.dayWheel.setAdapter(new NumericAdapter(1, 29, "%02d"));
            	if (lastDay > 28) {
                	dialog.dayWheel.setCurrentItem(28);
				}
            } else {
            	dialog.dayWheel.setAdapter(new NumericAdapter(1, 28, "%02d"));
            	if (lastDay > 27) {
                	// Index 27 is day 28. For example, index 28 (day 29) is clamped here.
                	dialog.dayWheel.setCurrentItem(27);
				}
            }
        }
    }
}
