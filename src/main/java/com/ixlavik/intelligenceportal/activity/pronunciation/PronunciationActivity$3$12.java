/*
 * Click handler that speaks the message captured as parseFail through VoicePlayer2's shared
 * instance, along with the captured image view; the text is fixed when the handler is built, so
 * every click repeats it.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;
import android.widget.ImageView;

import com.ixlavik.intelligenceportal.utils.VoicePlayer2;

class PronunciationActivity$3$12 implements View.OnClickListener {
  final PronunciationActivity$3 parent;
  final String parseFail;
  final ImageView imageVoice;

  PronunciationActivity$3$12(PronunciationActivity$3 parent, String parseFail, ImageView imageVoice) {
    this.parent = parent;
    this.parseFail = parseFail;
    this.imageVoice = imageVoice;
  }

  @Override
  public void onClick(View v) {
    VoicePlayer2.getInstance().speak(this.parseFail, this.imageVoice);
  }
}
