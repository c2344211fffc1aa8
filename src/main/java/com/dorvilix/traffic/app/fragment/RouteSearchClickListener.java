/*
 * Checks both address fields before a route search. The start field is checked first, then the
 * destination, and the first empty one stops with a toast asking for it. With both filled, the
 * keyboard is hidden from both fields, the three result lists are emptied, and searchRoute runs.
 */
package com.dorvilix.traffic.app.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 *  路线搜索点击实现类
 *
 */
class RouteSearchClickListener implements View.OnClickListener {
	private final BlankFragment fragment;

	RouteSearchClickListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	@Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(fragment.etSearchBegin.getText())) {
            Toast.makeText(fragment.getActivity(), "请输入起点地址",
                    Toast.LENGTH_LONG).show();
		}
        else if (TextUtils.isEmpty(fragment.etSearchEnd.getText())) {
            Toast.makeText(fragment.getActivity(), "请输入终点地址",
                    Toast.LENGTH_LONG).show();
		}
        else {
            InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.etSearchEnd.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(fragment.etSearchBegin.getWindowToken(), 0);
            
            // Cleared before searchRoute runs, so each new search starts from empty lists.
            // searchGoWhereLines is also the list SearchResultClickListener indexes into.
            fragment.searchGoWhereLines.clear();
            fragment.searchGoWhereLinesDrive.clear();
            fragment.searchGoWhereLinesBike.clear();
            
            fragment.searchRoute();
		}
    }
}
