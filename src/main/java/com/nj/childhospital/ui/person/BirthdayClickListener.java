package com.nj.childhospital.ui.person;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.nj.childhospital.util.PickerDialogs;

/**
 * Picks the birthday.
 */
final class BirthdayClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    final UpdatePersonActivity activity;

    BirthdayClickListener(UpdatePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PickerDialogs.showDatePicker(activity, this);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.birthdayView.setValue(PickerDialogs.format(year, month, dayOfMonth));
    }
}
