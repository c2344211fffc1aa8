/*
 * Click handler shared by the more-results row and three category tabs. It updates the shared
 * SpeechState, recolours the tabs so the chosen one is orange and the other two dark gray, and
 * asks the activity to reload through sendCategoryRequest. The tab index written to SpeechState is
 * the same level number passed as sendCategoryRequest's first argument, so the two stay in step.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.utils.SpeechState;
import com.ixlavik.intelligenceportal_gaochun.R;

class PronunciationActivity$18 implements View.OnClickListener {
  final PronunciationActivity activity;
  final SpeechState voiceQuestion;
  final TextView buttonOne;
  final TextView buttonTwo;
  final TextView buttonThree;

  PronunciationActivity$18(PronunciationActivity activity, SpeechState voiceQuestion, TextView buttonOne, TextView buttonTwo, TextView buttonThree) {
    this.activity = activity;
    this.voiceQuestion = voiceQuestion;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.linear_more:
        // The popup dialog is shown only when it exists and is not already visible, so repeated
        // taps do not call show a second time.
        if (activity.mActivity.mPopupDialog != null && !activity.mActivity.mPopupDialog.isShowing()) {
          activity.mActivity.mPopupDialog.show();
        }

        // Requests the current level again with the stored classTwoCount raised by one, so a
        // stored 3 is sent as 4; the stored count itself is not changed here.
        activity.sendCategoryRequest(voiceQuestion.getSelectedIndex(), voiceQuestion.getTitle(), voiceQuestion.getClassOne(), voiceQuestion.getClassTwo2(), voiceQuestion.getClassTwoCount() + 1, voiceQuestion.getClassOneCount());
        break;
      case R.id.but_classone:
        // Level 0 resets the count to 1 and sends empty class filters, dropping any chosen
        // sub-class from the request.
        voiceQuestion.setClassTwoCount(1);
        voiceQuestion.setSelectedIndex(0);
        buttonOne.setTextColor(activity.getResources().getColor(com.galnovik.android.melridex.R.color.orange));
        buttonTwo.setTextColor(activity.getResources().getColor(R.color.family_darkgray));
        buttonThree.setTextColor(activity.getResources().getColor(R.color.family_darkgray));
        activity.sendCategoryRequest(0, voiceQuestion.getTitle(), "", "", 1, voiceQuestion.getClassOneCount());
        break;
      case R.id.but_classtwo:
        // Level 1 keeps classOne but sends an empty second filter, again starting from a count of
        // 1.
        voiceQuestion.setClassTwoCount(1);
        voiceQuestion.setSelectedIndex(1);
        buttonOne.setTextColor(activity.getResources().getColor(R.color.family_darkgray));
        buttonTwo.setTextColor(activity.getResources().getColor(com.galnovik.android.melridex.R.color.orange));
        buttonThree.setTextColor(activity.getResources().getColor(R.color.family_darkgray));
        activity.sendCategoryRequest(1, voiceQuestion.getTitle(), voiceQuestion.getClassOne(), "", 1, voiceQuestion.getClassOneCount());
        break;
      case R.id.but_classthree:
        // Level 2 keeps both filters and leaves classTwoCount untouched, sending whatever value is
        // already stored.
        voiceQuestion.setSelectedIndex(2);
        buttonOne.setTextColor(activity.getResources().getColor(R.color.family_darkgray));
        buttonTwo.setTextColor(activity.getResources().getColor(R.color.family_darkgray));
        buttonThree.setTextColor(activity.getResources().getColor(com.galnovik.android.melridex.R.color.orange));
        activity.sendCategoryRequest(2, voiceQuestion.getTitle(), voiceQuestion.getClassOne(), voiceQuestion.getClassTwo2(), voiceQuestion.getClassTwoCount(), voiceQuestion.getClassOneCount());
        break;
    }
  }
}
