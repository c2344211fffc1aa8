package com.nj.childhospital.ui.card;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.nj.childhospital.util.PickerDialogs;

/**
 * Puts the picked birthday in its cell.
 */
final class AddressPickListener implements DatePickerDialog.OnDateSetListener {
    final CardEditActivity activity;

    AddressPickListener(CardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.birthdayView.setValue(PickerDialogs.format(year, month, dayOfMonth));
    }
}
