package com.nj.childhospital.ui.hospitalized;

import android.content.Context;

import com.nj.childhospital.bean.GetHospitalBean;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.network.RequestCallback;

import java.util.ArrayList;
import java.util.List;

final class HospitalListCallback extends RequestCallback<GetHospitalBean> {
    final SelectHospitalActivity activity;

    HospitalListCallback(SelectHospitalActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetHospitalBean bean) {
        List<Hospital> hospitals = bean.root.body.list == null ? new ArrayList<Hospital>() : bean.root.body.list;
        AppDataProvider.saveHospitals(context, hospitals);
        activity.hospitals.clear();
        activity.hospitals.addAll(hospitals);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish() {
        activity.listContainer.onRefreshComplete();
    }}
