/*
 * Confirm callback for the correction dialog: each click creates a fresh random UUID and passes
 * it, the captured string and the dialog's current voice text to sendVoiceCorrect, so two clicks
 * make two calls with different ids.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import com.ixlavik.intelligenceportal.components.CorrectErrorDialog;
import com.ixlavik.intelligenceportal.callback.ClickListener;

import java.util.UUID;

class PronunciationActivity$20 implements ClickListener {
  final PronunciationActivity activity;
  final String string;
  final CorrectErrorDialog dialog;

  PronunciationActivity$20(PronunciationActivity activity, String string, CorrectErrorDialog correctErrorDialog) {
    this.activity = activity;
    this.string = string;
    this.dialog = correctErrorDialog;
  }

  @Override
  public void Onclick() {
    String uuid = UUID.randomUUID().toString();
    activity.sendVoiceCorrect(uuid, string, dialog.getVoiceText());
  }
}
