/*
 * Clears the fragment's search text field on click by setting it to an empty string.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;

class ClearSearchTextListener  implements
		android.view.View.OnClickListener {
	private final BlankFragment fragment;

	ClearSearchTextListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.searchEt.setText("");
	}
}
