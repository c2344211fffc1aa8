/*
 * Click handler that asks VoicePlayer2's shared instance to speak a fixed prompt, passing along
 * the ImageView captured at creation; the clicked view itself is not used.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;
import android.widget.ImageView;

import com.ixlavik.intelligenceportal.utils.VoicePlayer2;

class PronunciationActivity$12 implements View.OnClickListener {
  final PronunciationActivity activity;
  final ImageView imageBroadcast;

  PronunciationActivity$12(PronunciationActivity activity, ImageView imageBroadcast) {
    this.activity = activity;
    this.imageBroadcast = imageBroadcast;
  }

  @Override
  public void onClick(View v) {
    VoicePlayer2.getInstance().speak("您是否准备查询以下信息", imageBroadcast);
  }
}
