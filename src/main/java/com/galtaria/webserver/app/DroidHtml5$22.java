/*
 * Payment counterpart of DroidHtml5$18: on cancel it always dismisses, and when isoptional is not
 * "0" it also posts 9052705 to onPayHandler so the payment goes ahead.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$22 implements DialogInterface.OnCancelListener {
    final DroidHtml5 activity;

    DroidHtml5$22(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        if (activity.isoptional.equals("0"))
        {
            dialog.dismiss();
        }
        else
        {
            dialog.dismiss();
            activity.onPayHandler.sendEmptyMessage(9052705);
        }

    }
}
