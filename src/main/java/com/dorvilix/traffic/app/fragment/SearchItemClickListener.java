/*
 * Passes a tapped row to the fragment's updateSearch, shifted down by one.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener  implements AdapterView.OnItemClickListener {
	private final BlankFragment BlankFragment;

	SearchItemClickListener(
			BlankFragment blankFragment) {
		BlankFragment = blankFragment;
	}


	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	// Example: position 1 becomes 0, and position 3 becomes 2.
    	BlankFragment.updateSearch(position - 1);
    }
}
