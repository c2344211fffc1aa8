/*
 * Click handler that reads the search text from the view's tag and passes it to intentBaiduSearch;
 * a tag that is not a String fails the cast.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

class PronunciationActivity$3$13 implements View.OnClickListener {
  final PronunciationActivity$3 parent;

  PronunciationActivity$3$13(PronunciationActivity$3 parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(View v) {
    String ans = (String)v.getTag();
    parent.activity.intentBaiduSearch(ans);
  }
}
