/*
 * Click handler that opens the system Settings screen using the android.settings.SETTINGS action,
 * the same string as Settings.ACTION_SETTINGS; no extras are added.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.content.Intent;
import android.view.View;

class PronunciationActivity$3$15 implements View.OnClickListener {
  final PronunciationActivity$3 parent;

  PronunciationActivity$3$15(PronunciationActivity$3 parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent("android.settings.SETTINGS");
    parent.activity.startActivity(intent);
  }
}
