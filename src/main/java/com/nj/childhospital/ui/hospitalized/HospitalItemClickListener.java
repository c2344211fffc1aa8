package com.nj.childhospital.ui.hospitalized;

import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.model.ValidNumEvent;

import de.greenrobot.event.EventBus;

final class HospitalItemClickListener implements AdapterView.OnItemClickListener {
    final SelectHospitalActivity activity;

    HospitalItemClickListener(SelectHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hospital item = (Hospital) parent.getItemAtPosition(position);
        AppDataProvider.selectHospital(activity, item);
        EventBus.getDefault().post(new ValidNumEvent());
        activity.finish();
    }
}
