/*
 * Click handler that opens the correction dialog for the clicked view, passing the view's tag as
 * text; a null tag throws.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

class PronunciationActivity$3$1 implements View.OnClickListener {
  final PronunciationActivity$3 parent;

  PronunciationActivity$3$1(PronunciationActivity$3 parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(View v) {
    parent.activity.showCorrectErrorDialog(v.getTag().toString());
  }
}
