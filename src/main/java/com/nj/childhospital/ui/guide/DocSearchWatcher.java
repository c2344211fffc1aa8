package com.nj.childhospital.ui.guide;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * A keyword searches the doctors and shows them in place of the departments.
 */
final class DocSearchWatcher implements TextWatcher {
    final SearchDocterActivity activity;

    DocSearchWatcher(SearchDocterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.keyword = s.toString();
        boolean searching = !TextUtils.isEmpty(activity.keyword.trim());
        activity.deptContainer.setVisibility(searching ? View.GONE : View.VISIBLE);
        activity.docContainer.setVisibility(searching ? View.VISIBLE : View.GONE);
        if (searching) {
            activity.docContainer.loadNextPage();
        }
    }
}
