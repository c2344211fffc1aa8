/*
 * Handles taps in the category list for the drill-down level stored in SpeechState. At levels 0
 * and 1, if that level has sub-classes, the tapped entry becomes the filter, the next tab is shown
 * and highlighted, and the next level is requested; otherwise, and always at level 2, the tapped
 * entry is an answer whose text is posted to myHandler as message 2. The three TextViews are the
 * same level tabs the tab click handler recolours.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.pronunciation.SpeechContentEntity;
import com.ixlavik.intelligenceportal.utils.SpeechState;
import com.ixlavik.intelligenceportal_gaochun.R;

class PronunciationActivity$19 implements AdapterView.OnItemClickListener {
  final PronunciationActivity activity;
  final SpeechState voiceQuestion;
  final TextView buttonOne;
  final TextView buttonTwo;
  final TextView buttonThree;

  PronunciationActivity$19(PronunciationActivity activity, SpeechState voiceQuestion, TextView buttonOne, TextView buttonTwo, TextView buttonThree) {
    this.activity = activity;
    this.voiceQuestion = voiceQuestion;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Kept in a local because the stored index is advanced before the list of items is read.
    int selectedIndex = voiceQuestion.getSelectedIndex();
    // Every tap restarts classTwoCount at 1, whichever branch follows.
    voiceQuestion.setClassTwoCount(1);
    SpeechContentEntity entity;
    switch (selectedIndex) {
      case 0:
        if (voiceQuestion.hasClassOne()) {
          voiceQuestion.setSelectedIndex(selectedIndex + 1);
          // Reads items for the level just tapped: at index 0, tapping position 2 stores
          // getClassItems(0).get(2) as classOne while the stored index is already 1.
          voiceQuestion.setClassOne((String)voiceQuestion.getClassItems(selectedIndex).get(position));
          buttonOne.setTextColor(activity.getResources().getColor(R.color.family_darkgray));
          // INVISIBLE hides the third tab but keeps its space.
          buttonTwo.setVisibility(View.VISIBLE);
          buttonTwo.setText(voiceQuestion.getClassOne());
          buttonTwo.setTextColor(activity.getResources().getColor(com.galnovik.android.melridex.R.color.orange));
          buttonThree.setVisibility(View.INVISIBLE);
          buttonThree.setTextColor(activity.getResources().getColor(R.color.family_darkgray));
          activity.sendCategoryRequest(1, voiceQuestion.getTitle(), voiceQuestion.getClassOne(), voiceQuestion.getClassTwo2(), voiceQuestion.getClassTwoCount(), voiceQuestion.getClassOneCount());
        } else {
          // With no sub-classes, position indexes the content list directly; a position past its
          // end throws.
          entity = (SpeechContentEntity)voiceQuestion.getContents().get(position);
          String dialogText = entity.getTextAnswer();
          // At level 0 the pair is the answer text and the activity's searchKey, while deeper
          // levels send SpeechState's own text instead.
          activity.myHandler.obtainMessage(2, new String[] {dialogText, activity.searchKey}).sendToTarget();
        }

        break;
      case 1:
        if (voiceQuestion.hasClassTwo()) {
          voiceQuestion.setSelectedIndex(selectedIndex + 1);
          voiceQuestion.setClassTwo((String)voiceQuestion.getClassItems(selectedIndex).get(position));
          buttonOne.setTextColor(activity.getResources().getColor(R.color.family_darkgray));
          buttonTwo.setTextColor(activity.getResources().getColor(R.color.family_darkgray));
          buttonTwo.setVisibility(View.VISIBLE);
          // Both deeper tabs become visible, the third labelled with the chosen second class.
          buttonThree.setVisibility(View.VISIBLE);
          buttonThree.setText(voiceQuestion.getClassTwo2());
          buttonThree.setTextColor(activity.getResources().getColor(com.galnovik.android.melridex.R.color.orange));
          // selectedIndex + 1 is always 2 in this branch.
          activity.sendCategoryRequest(selectedIndex + 1, voiceQuestion.getTitle(), voiceQuestion.getClassOne(), voiceQuestion.getClassTwo2(), voiceQuestion.getClassTwoCount(), voiceQuestion.getClassOneCount());
        } else {
          entity = (SpeechContentEntity)voiceQuestion.getContents().get(position);
          String dialogText = entity.getTextAnswer();
          activity.myHandler.obtainMessage(2, new String[] {dialogText, voiceQuestion.getText()}).sendToTarget();
        }

        break;
      case 2:
        entity = (SpeechContentEntity)voiceQuestion.getContents().get(position);
        String dialogText = entity.getTextAnswer();
        activity.myHandler.obtainMessage(2, new String[] {dialogText, voiceQuestion.getText()}).sendToTarget();
    }

  }
}
