/*
 * Closes the line popup, then opens the up-direction detail with 0 as the second argument. A line
 * without up data gets a toast instead. A null line only closes the popup.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;
import android.widget.Toast;

import com.dorvilix.traffic.app.vo.BusLine;
import com.dorvilix.traffic.app.vo.BusLineDirect;

class UpDirectionClickListener implements android.view.View.OnClickListener {

	private final BlankFragment fragment;
	private final BusLine lineInfo;

	UpDirectionClickListener(BlankFragment blankFragment, BusLine lineInfo) {
		fragment = blankFragment;
		this.lineInfo = lineInfo;
	}

	@Override
	public void onClick(View v) {
		fragment.IntentpopupWindow.dismiss();

		if (lineInfo != null) {
			BusLineDirect up = lineInfo.getUp();
			if (up == null) {
				Toast.makeText(fragment.getActivity(), "该公交车无方向数据",
						Toast.LENGTH_LONG).show();
				return;
			}
			fragment.gotoLineDetail(lineInfo, 0);
		}
	}

}
