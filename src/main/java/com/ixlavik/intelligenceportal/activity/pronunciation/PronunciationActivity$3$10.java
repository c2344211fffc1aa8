/*
 * Item click listener with an empty body, so taps on rows of the list it is attached to run no
 * action at all.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;
import android.widget.AdapterView;

class PronunciationActivity$3$10 implements AdapterView.OnItemClickListener {
  final PronunciationActivity$3 parent;

  PronunciationActivity$3$10(PronunciationActivity$3 parent) {
    this.parent = parent;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
}
