package com.nj.childhospital.ui;

import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.model.ValidNumEvent;

import de.greenrobot.event.EventBus;

/**
 * Chooses a hospital from the popup; the menu counts reload for it.
 */
final class HospitalSelectListener implements AdapterView.OnItemClickListener {
    final CHMainActivity activity;

    HospitalSelectListener(CHMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hospital item = (Hospital) parent.getItemAtPosition(position);
        AppDataProvider.selectHospital(activity, item);
        activity.naviTitle.setText(item.HOS_NAME);
        activity.hospitalPopup.dismiss();
        EventBus.getDefault().post(new ValidNumEvent());
    }
}
