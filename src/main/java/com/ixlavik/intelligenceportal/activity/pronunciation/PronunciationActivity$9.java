/*
 * Scrolls the activity's mScrollView to its bottom edge when run, the same step the message
 * handler posts after each view it adds.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.widget.ScrollView;

class PronunciationActivity$9 implements Runnable {
	final PronunciationActivity activity;

	PronunciationActivity$9(PronunciationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
