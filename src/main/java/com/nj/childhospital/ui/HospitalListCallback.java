package com.nj.childhospital.ui;

import android.content.Context;

import com.nj.childhospital.bean.GetHospitalBean;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.network.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the hospital list and shows it in the title.
 */
final class HospitalListCallback extends RequestCallback<GetHospitalBean> {
    final CHMainActivity activity;

    HospitalListCallback(CHMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetHospitalBean bean) {
        List<Hospital> hospitals = bean.root.body.list == null ? new ArrayList<Hospital>() : bean.root.body.list;
        AppDataProvider.saveHospitals(context, hospitals);
        activity.showHospitals(hospitals);
        if (AppDataProvider.isLogin(context)) {
            activity.loadValidNum();
        }
    }
}
