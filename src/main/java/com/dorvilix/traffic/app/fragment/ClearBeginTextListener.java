/*
 * Clears the fragment's start-address text field on click by setting it to an empty string.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;

class ClearBeginTextListener implements android.view.View.OnClickListener {

	private final BlankFragment fragment;

	ClearBeginTextListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.etSearchBegin.setText("");
	}
}
