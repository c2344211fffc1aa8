/*
 * When the search box gains focus, attaches a suggestion adapter from HistoryStore built under the
 * PronunciationContent keys, then notifies mListener. Losing focus does nothing.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

import com.ixlavik.intelligenceportal.utils.search.HistoryStore;

class PronunciationActivity$8 implements android.view.View.OnFocusChangeListener {
	final PronunciationActivity activity;

	PronunciationActivity$8(PronunciationActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.mEdtSearch.setAdapter(HistoryStore.getInstance(activity).createAdapter(
					"PronunciationContent", "PronunciationContentSize"));
			activity.mListener.onPronunciationFragmentListenerSelected();
		}

	}
}
