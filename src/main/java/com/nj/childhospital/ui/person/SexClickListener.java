package com.nj.childhospital.ui.person;

import android.content.DialogInterface;
import android.view.View;

import com.nj.childhospital.util.PickerDialogs;

/**
 * Picks the sex.
 */
final class SexClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final UpdatePersonActivity activity;

    SexClickListener(UpdatePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PickerDialogs.showSexPicker(activity, "女".equals(activity.sexView.getValue()) ? 1 : 0, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sexView.setValue(PickerDialogs.SEXES[which]);
        dialog.dismiss();
    }
}
