package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.KeyEvent;
import android.view.View;

class PronunciationActivity$4 implements View.OnKeyListener {
	final PronunciationActivity activity;

	PronunciationActivity$4(final PronunciationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Key down (action 0) on Enter (66) or Search (84) runs the search and consumes the event.
	 */
	public boolean onKey(View view, int inputCode, KeyEvent keyevent) {
		boolean is = false;
		if (keyevent.getAction() == 0 && (inputCode == 66 || inputCode == 84)) {
			activity.search();
			is = true;
		}
		return is;
	}
}
