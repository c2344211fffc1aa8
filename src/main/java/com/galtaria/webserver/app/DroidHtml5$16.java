/*
 * Click listener that closes its dialog, then asks the recharge-side checkUpdate helper to run the
 * plugin version check again.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$16 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$16(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        activity.checkUpdate.checkVersion();

    }
}
