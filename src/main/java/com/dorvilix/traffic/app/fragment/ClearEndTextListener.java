/*
 * Clears the fragment's destination text field on click by setting it to an empty string.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;

class ClearEndTextListener   implements android.view.View.OnClickListener {
	private final BlankFragment fragment;

	ClearEndTextListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.etSearchEnd.setText("");
	}
}
