/*
 * Closes the line popup, then opens the down-direction detail for the given bus line. A null line
 * or missing down data stops after the dismiss.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;

import com.dorvilix.traffic.app.vo.BusLine;
import com.dorvilix.traffic.app.vo.BusLineDirect;

class DownDirectionClickListener implements android.view.View.OnClickListener {
	private final BlankFragment fragment;
	private final BusLine lineInfo;

	DownDirectionClickListener(BlankFragment blankFragment,
			BusLine lineInfo) {
		fragment = blankFragment;
		this.lineInfo = lineInfo;
	}

	@Override
	public void onClick(View v) {
		fragment.IntentpopupWindow.dismiss();

		if (lineInfo != null) {
			BusLineDirect down = lineInfo.getDown();
			if (down == null) {
				return;
			}
			// This passes 99 where UpDirectionClickListener passes 0.
			fragment.gotoLineDetail(lineInfo, 99);
		}
	}

}
