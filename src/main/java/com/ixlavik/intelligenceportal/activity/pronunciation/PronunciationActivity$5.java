/*
 * Starts recording on click unless activity.isWaiting is set; while waiting, a tap does nothing.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

class PronunciationActivity$5 implements View.OnClickListener {
	final PronunciationActivity activity;

	PronunciationActivity$5(PronunciationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!activity.isWaiting) {
			activity.startRecord();
		}
	}
}
