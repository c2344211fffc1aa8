/*
 * Runnable holding only the activity; each run scrolls mScrollView fully down with fullScroll and
 * FOCUS_DOWN, keeping no state of its own.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

class PronunciationActivity$13 implements Runnable {
  final PronunciationActivity activity;

  PronunciationActivity$13(PronunciationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // scroll to the bottom
    activity.mScrollView.fullScroll(View.FOCUS_DOWN);
  }
}
