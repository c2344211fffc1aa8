package com.nj.childhospital.ui.order;

import android.content.Context;

import com.nj.childhospital.bean.GetSchDeptBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * The department's schedules: the first one is chosen.
 */
final class SchDeptCallback extends RequestCallback<GetSchDeptBean> {
    final SCHDeptOrderAcivity activity;

    SchDeptCallback(SCHDeptOrderAcivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetSchDeptBean bean) {
        SCHDeptOrderAcivity.bindDateCell(activity, bean);
        if (bean.root.body.list != null && !bean.root.body.list.isEmpty()) {
            SCHDeptOrderAcivity.onSchSelected(activity, bean.root.body.list.get(0));
        } else {
            activity.dateCell.setValue("暂无排班");
        }
    }
}
