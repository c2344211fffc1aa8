/*
 * Click handler that reads aloud the weather text captured at creation through VoicePlayer2's
 * shared instance, handing over the captured icon view; since the string is fixed when the handler
 * is built, every click speaks the same text.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;
import android.widget.ImageView;

import com.ixlavik.intelligenceportal.utils.VoicePlayer2;

class PronunciationActivity$16 implements View.OnClickListener {
  final PronunciationActivity activity;
  final String weather;
  final ImageView imageVoiceIcon;

  PronunciationActivity$16(PronunciationActivity activity, String weather, ImageView imageVoiceIcon) {
    this.activity = activity;
    this.weather = weather;
    this.imageVoiceIcon = imageVoiceIcon;
  }

  @Override
  public void onClick(View v) {
    VoicePlayer2.getInstance().speak(weather, imageVoiceIcon);
  }
}
