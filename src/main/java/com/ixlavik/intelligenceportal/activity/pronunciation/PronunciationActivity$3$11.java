/*
 * Runnable reaching the activity through its parent handler; each run calls fullScroll with
 * FOCUS_DOWN on mScrollView and does nothing else.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

class PronunciationActivity$3$11 implements Runnable {
  final PronunciationActivity$3 parent;

  PronunciationActivity$3$11(PronunciationActivity$3 parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    // scroll to the bottom
    parent.activity.mScrollView.fullScroll(View.FOCUS_DOWN);
  }
}
