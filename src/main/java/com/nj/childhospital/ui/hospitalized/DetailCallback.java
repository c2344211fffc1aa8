package com.nj.childhospital.ui.hospitalized;

import android.content.Context;

import com.nj.childhospital.bean.GetPatHosInfoBean;
import com.nj.childhospital.bean.HosDetailFEE;
import com.nj.childhospital.bean.HosDetailPAY;
import com.nj.childhospital.network.RequestCallback;

import java.util.ArrayList;

/**
 * Shows the deposits and fees of the stay; a deposit can be paid from then on.
 */
final class DetailCallback extends RequestCallback<GetPatHosInfoBean> {
    final HospitalizeDetailActivity activity;

    DetailCallback(HospitalizeDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetPatHosInfoBean bean) {
        activity.showPays(bean.root.body.list == null ? new ArrayList<HosDetailPAY>() : bean.root.body.list);
        activity.showFees(bean.root.body.feelist == null ? new ArrayList<HosDetailFEE>() : bean.root.body.feelist);
        activity.payCountView.setText("￥" + bean.root.body.PAY_COUNT);
        activity.payYetView.setText("￥" + bean.root.body.PAY_YET);
        activity.feeCountView.setText("￥" + bean.root.body.FEE_COUNT);
        activity.payButton.setOnClickListener(activity);
    }
}
