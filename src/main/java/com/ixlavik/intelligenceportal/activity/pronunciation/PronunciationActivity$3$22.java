/*
 * Click handler holding one search key from creation; each click sends that key, not anything from
 * the clicked view, to intentBaiduSearch.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

class PronunciationActivity$3$22 implements View.OnClickListener {
  final PronunciationActivity$3 parent;
  final String key;

  PronunciationActivity$3$22(PronunciationActivity$3 parent, String key) {
    this.parent = parent;
    this.key = key;
  }

  @Override
  public void onClick(View v) {
    parent.activity.intentBaiduSearch(this.key);
  }
}
