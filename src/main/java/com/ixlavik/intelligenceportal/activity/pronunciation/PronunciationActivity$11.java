/*
 * Click handler bound to one fixed string when it is built; every click hands that same string to
 * the activity's intentBaiduSearch, whatever view was clicked.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

class PronunciationActivity$11 implements View.OnClickListener {
  final PronunciationActivity activity;
  final String stringContent;

  PronunciationActivity$11(PronunciationActivity activity, String stringContent) {
    this.activity = activity;
    this.stringContent = stringContent;
  }

  @Override
  public void onClick(View v) {
    activity.intentBaiduSearch(stringContent);
  }
}
