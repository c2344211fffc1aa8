/*
 * Opens the direction popup below a tapped nearby-line row. The row is mapped onto the fragment's
 * nearLines list after removing the header offset.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dorvilix.traffic.app.vo.BusLine;

class NearLineItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	private final BlankFragment fragment;

	NearLineItemClickListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
            long id) {
        // the list has four header rows above the near lines
        int position = itemPosition - 4;
        // Example: itemPosition 4 reads index 0, and itemPosition 6 reads index 2.
        BusLine lineInfo = fragment.nearLines.get(position);
        if (lineInfo != null) {
        	fragment.getIntentPopupWindow(lineInfo);
        	fragment.IntentpopupWindow.showAsDropDown(view);
		}
    }
}
