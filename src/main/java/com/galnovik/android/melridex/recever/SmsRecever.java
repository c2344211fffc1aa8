/*
 * Broadcast receiver whose onReceive leaves the received intent unread and does nothing.
 */
package com.galnovik.android.melridex.recever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsRecever extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
    }
}
