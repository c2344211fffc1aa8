package com.nj.childhospital.ui.guide;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nj.childhospital.bean.Hospital;

/**
 * Dials the switchboard (first row) or the enquiry line.
 */
final class CallDialogClickListener implements DialogInterface.OnClickListener {
    final GuideMainActivtiy activity;
    final Hospital hospital;

    CallDialogClickListener(GuideMainActivtiy activity, Hospital hospital) {
        this.activity = activity;
        this.hospital = hospital;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String tel = which == 0 ? hospital.HOS_TEL : hospital.HOS_TEL_ZX;
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}
