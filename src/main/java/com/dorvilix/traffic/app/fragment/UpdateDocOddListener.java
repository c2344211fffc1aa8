/*
 * Maps a row position to an odd index for updateDoc: pos becomes pos*2+1, so 3 becomes 7.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;

class UpdateDocOddListener implements View.OnClickListener {
	private final BlankFragment fragment;
	private final int pos;

	UpdateDocOddListener(BlankFragment blankFragment, int pos) {
		fragment = blankFragment;
		this.pos = pos;
	}

	@Override
    public void onClick(View v) {
        int downRealPos = pos * 2 + 1;
        fragment.updateDoc(downRealPos);
    }
}
