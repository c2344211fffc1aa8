package com.nj.childhospital.ui.guide;

import android.text.TextUtils;

import com.nj.childhospital.widget.PullListVeiwContainer;

/**
 * Doctors are searched by the keyword typed; without one nothing is asked.
 */
final class DocTabListener implements PullListVeiwContainer.OnLoadMoreListener {
    final SearchDocterActivity activity;

    DocTabListener(SearchDocterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        if (TextUtils.isEmpty(activity.keyword)) {
            activity.docContainer.onRefreshComplete();
        } else {
            SearchDocterActivity.loadDocPage(activity, page);
        }
    }
}
