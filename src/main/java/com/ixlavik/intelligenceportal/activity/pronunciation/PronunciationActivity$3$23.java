/*
 * Click handler that reads the captured content aloud through VoicePlayer2's shared instance,
 * passing the captured image view; the clicked view is ignored and every click speaks the same
 * text.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;
import android.widget.ImageView;

import com.ixlavik.intelligenceportal.utils.VoicePlayer2;

class PronunciationActivity$3$23 implements View.OnClickListener {
  final PronunciationActivity$3 parent;
  final String content;
  final ImageView image;

  PronunciationActivity$3$23(PronunciationActivity$3 parent, String content, ImageView image) {
    this.parent = parent;
    this.content = content;
    this.image = image;
  }

  @Override
  public void onClick(View v) {
    VoicePlayer2.getInstance().speak(this.content, this.image);
  }
}
