/*
 * Click listener that opens the system wireless settings screen so the user can turn on a network,
 * then dismisses its dialog.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class DroidHtml5$5 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$5(DroidHtml5 html) {
        activity = html;
    }

    public void onClick(DialogInterface dialog, int which) {
        // 打开网络设置
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
