/*
 * Receives location fixes from the Baidu location client and keeps only the newest one in the
 * activity's mLocation field, replacing any earlier fix on each callback.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class PronunciationActivity$1 implements BDLocationListener {
  final PronunciationActivity activity;

  PronunciationActivity$1(PronunciationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceiveLocation(BDLocation location) {
    activity.mLocation = location;
  }
}
