/*
 * Click handler that starts WeatherActivity from this activity with a plain intent carrying no
 * extras; the clicked view is ignored apart from triggering it.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.city.weather.WeatherActivity;

class PronunciationActivity$14 implements View.OnClickListener {
  final PronunciationActivity activity;

  PronunciationActivity$14(PronunciationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, WeatherActivity.class);
    activity.startActivity(intent);
  }
}
