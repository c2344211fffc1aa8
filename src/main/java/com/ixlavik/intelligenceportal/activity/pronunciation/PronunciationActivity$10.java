/*
 * Click handler for a list row whose tag holds its Integer index; it looks up that row's answer
 * text and posts it with the activity's searchKey to myHandler as message 2.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

class PronunciationActivity$10 implements View.OnClickListener {
  final PronunciationActivity activity;

  PronunciationActivity$10(PronunciationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.intypeList.get(((Integer)v.getTag()).intValue());
    // A tag that is not an Integer fails the cast, and an index past answerList's end throws.
    String dialogText = (String)activity.answerList.get(((Integer)v.getTag()).intValue());
    activity.myHandler.obtainMessage(2, new String[] {dialogText, activity.searchKey}).sendToTarget();
  }
}
