/*
 * Maps a row position to an even index for updateDoc: pos becomes pos*2, so 3 becomes 6.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;

class UpdateDocEvenListener implements View.OnClickListener {
	private final BlankFragment fragment;
	private final int pos;

	UpdateDocEvenListener(BlankFragment blankFragment, int pos) {
		fragment = blankFragment;
		this.pos = pos;
	}

	@Override
    public void onClick(View v) {
        int upRealPos = pos * 2;
        fragment.updateDoc(upRealPos);
    }
}
