/*
 * Click handler that opens WebActivity on a Baidu search page built from the clicked view's tag.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.content.Intent;
import android.view.View;

class PronunciationActivity$15 implements View.OnClickListener {
  final PronunciationActivity activity;

  PronunciationActivity$15(PronunciationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, WebActivity.class);
    // The tag goes in by String concatenation, so a tag of 42 gives wd=42 and a null tag gives
    // wd=null.
    intent.putExtra("url", "http://www.baidu.com/s?wd=" + view.getTag());
    activity.startActivity(intent);
  }
}
