/*
 * Opens the direction popup below a tapped row of the line search results. The line is read from
 * searchLines at the row position, with no offset, unlike NearLineItemClickListener.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dorvilix.traffic.app.vo.BusLine;

class SearchLineItemClickListener  implements AdapterView.OnItemClickListener {
	private final BlankFragment fragment;

	SearchLineItemClickListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        BusLine lineInfo = fragment.searchLines.get(position);
        // A null entry is skipped, so no popup appears for it.
        if (lineInfo != null) {
        	fragment.getIntentPopupWindow(lineInfo);
        	fragment.IntentpopupWindow.showAsDropDown(view);
		}
    }
}
