/*
 * Main-thread Handler that dispatches on msg.what: 1 carries an ArrayList to load into the voice
 * list, 2 re-checks the network, and 3 carries an Integer level for the voice energy display;
 * other codes are ignored.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixlavik.intelligenceportal.utils.NetworkUtils;

import java.util.ArrayList;

class PronunciationActivity$2 extends Handler {
  final PronunciationActivity activity;

  PronunciationActivity$2(PronunciationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        ArrayList list = (ArrayList)msg.obj;
        // The loading spinner replaces both voice images before the list is applied and the
        // network checked.
        activity.progressLoading.setVisibility(View.VISIBLE);
        activity.imgVoiceFree.setVisibility(View.INVISIBLE);
        activity.imgVoiceTalk.setVisibility(View.INVISIBLE);
        activity.setVoiceList(list);
        activity.checkNet();
        break;
      case 2:
        if (NetworkUtils.isNetworkAvailable(activity)) {
          activity.checkNet();
        } else {
          activity.checkNet();
        }
        break;
      case 3:
        // A null obj would throw here when unboxed.
        activity.showVoiceEnergy(((Integer)msg.obj).intValue());
        break;
    }
  }
}
