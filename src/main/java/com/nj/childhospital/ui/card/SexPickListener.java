package com.nj.childhospital.ui.card;

import android.content.DialogInterface;

import com.nj.childhospital.util.PickerDialogs;

final class SexPickListener implements DialogInterface.OnClickListener {
    final CardEditActivity activity;

    SexPickListener(CardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sexView.setValue(PickerDialogs.SEXES[which]);
        dialog.dismiss();
    }
}
