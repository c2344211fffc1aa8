/*
 * Handles a tap on the start-address search control. An empty start field only shows a toast
 * asking for a start address. Otherwise the keyboard is hidden and the fragment's
 * startSearchResult runs.
 */
package com.dorvilix.traffic.app.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class BeginSearchClickListener  implements android.view.View.OnClickListener {
	private final BlankFragment fragment;

	BeginSearchClickListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	
	@Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(fragment.etSearchBegin.getText())) {
            Toast.makeText(fragment.getActivity(), "请输入起点地址",
                    Toast.LENGTH_LONG).show();
		}
        else {
            InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.etSearchBegin.getWindowToken(), 0);
            
            // With this flag true, StartPoiSelectListener and EndPoiSelectListener stop after
            // storing the picked point instead of going on to the next search step.
            fragment.isSearchPlaceOne = true;
            fragment.startSearchResult();
		}
    }
}
