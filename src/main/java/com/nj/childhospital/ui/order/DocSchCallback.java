package com.nj.childhospital.ui.order;

import android.content.Context;

import com.nj.childhospital.bean.GetSchDocBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * The doctor's schedules: the first one is chosen.
 */
final class DocSchCallback extends RequestCallback<GetSchDocBean> {
    final SCHDoctorOrderAcivity activity;

    DocSchCallback(SCHDoctorOrderAcivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetSchDocBean bean) {
        SCHDoctorOrderAcivity.bindDateCell(activity, bean);
        if (bean.root.body.list != null && !bean.root.body.list.isEmpty()) {
            SCHDoctorOrderAcivity.selectSch(activity, bean.root.body.list.get(0));
        } else {
            activity.dateCell.setValue("暂无排班");
        }
    }
}
