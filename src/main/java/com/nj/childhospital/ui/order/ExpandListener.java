package com.nj.childhospital.ui.order;

import com.nj.childhospital.widget.ExpandableTextView;

/**
 * The toggle's arrow follows the introduction's state.
 */
final class ExpandListener implements ExpandableTextView.OnExpandListener {
    final SCHDeptOrderAcivity activity;

    ExpandListener(SCHDeptOrderAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExpand(boolean expanded) {
        activity.toggleView.setText(expanded ? "收起" : "展开");
    }
}
