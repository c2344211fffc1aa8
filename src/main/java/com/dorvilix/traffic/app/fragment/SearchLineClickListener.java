/*
 * On click, calls the fragment's initSearchLineView and then hides the soft keyboard from the
 * search field.
 */
package com.dorvilix.traffic.app.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchLineClickListener implements android.view.View.OnClickListener {
	/**
	 * The field carries the class name, so BlankFragment below means this instance, not static
	 * access.
	 */
	private final BlankFragment BlankFragment;

	SearchLineClickListener(
			BlankFragment blankFragment) {
		BlankFragment = blankFragment;
	}

	@Override
    public void onClick(View view) {
		BlankFragment.initSearchLineView();
        InputMethodManager imm = (InputMethodManager)BlankFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(BlankFragment.searchEt.getWindowToken(), 0);
    }
}
