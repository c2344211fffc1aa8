package com.nj.childhospital.ui.order;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows only the departments whose name holds the typed text.
 */
final class SearchTextWatcher implements TextWatcher {
    final DepartMentsListActivity activity;

    SearchTextWatcher(DepartMentsListActivity activity) {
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
        activity.adapter.filter(s.toString().trim());
    }
}
