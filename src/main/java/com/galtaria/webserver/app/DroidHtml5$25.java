/*
 * Click listener that closes its dialog and posts 9052705 to onPayHandler, the code DroidHtml5$2
 * treats as the payment step.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$25 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$25(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onPayHandler.sendEmptyMessage(9052705);
    }
}
