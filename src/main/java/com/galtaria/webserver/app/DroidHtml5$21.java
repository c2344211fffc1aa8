/*
 * Click listener that closes its dialog and posts 9052705 to activity.handler, the code
 * DroidHtml5$1 treats as the recharge launch.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$21 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$21(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.handler.sendEmptyMessage(9052705);
    }
}
