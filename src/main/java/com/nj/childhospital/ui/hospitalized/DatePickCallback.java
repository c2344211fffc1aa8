package com.nj.childhospital.ui.hospitalized;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.nj.childhospital.util.PickerDialogs;

/**
 * Puts the picked admission date in its cell.
 */
final class DatePickCallback implements DatePickerDialog.OnDateSetListener {
    final HospitalizedOrderActivity activity;

    DatePickCallback(HospitalizedOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.dateCell.setValue(PickerDialogs.format(year, month, dayOfMonth));
    }
}
