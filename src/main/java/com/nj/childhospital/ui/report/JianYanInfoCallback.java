package com.nj.childhospital.ui.report;

import android.content.Context;

import com.nj.childhospital.bean.GetLisResultMXBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Lists the results of the report.
 */
final class JianYanInfoCallback extends RequestCallback<GetLisResultMXBean> {
    final JianYanInfoActivity activity;

    JianYanInfoCallback(JianYanInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetLisResultMXBean bean) {
        activity.adapter.items.clear();
        if (bean.root.body.list != null) {
            for (GetLisResultMXBean.RESULT result : bean.root.body.list) {
                activity.adapter.items.add(activity.new ResultItem(result.TEST_NAME, result.RESULT, result.REFER_TEXT,
                        result.REFER_RANGE));
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
