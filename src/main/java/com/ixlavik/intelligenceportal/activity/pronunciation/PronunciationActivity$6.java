/*
 * Forwards every click, whichever view was clicked, to the activity's
 * mListener.onPronunciationFragmentListenerSelected callback.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

class PronunciationActivity$6 implements android.view.View.OnClickListener {
	final PronunciationActivity activity;

	PronunciationActivity$6(PronunciationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.mListener.onPronunciationFragmentListenerSelected();
	}
}
