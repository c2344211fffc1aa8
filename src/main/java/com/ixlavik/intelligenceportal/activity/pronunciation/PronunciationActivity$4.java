package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.KeyEvent;
import android.view.View;

class PronunciationActivity$4 implements View.OnKeyListener {
	final PronunciationActivity activity;

	PronunciationActivity$4(final PronunciationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Key down on Enter or Search runs the search and consumes the event.
	 */
	public boolean onKey(View view, int inputCode, KeyEvent keyevent) {
		boolean is = false;
		if (keyevent.getAction() == KeyEvent.ACTION_DOWN && (inputCode == KeyEvent.KEYCODE_ENTER || inputCode == KeyEvent.KEYCODE_SEARCH)) {
			activity.search();
			is = true;
		}
		return is;
	}
}
