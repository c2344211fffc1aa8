package com.nj.childhospital.ui;

import android.view.View;
import android.widget.ListView;

import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.data.AppDataProvider;

import java.util.List;

/**
 * Opens the list of hospitals with the chosen one marked.
 */
final class HospitalTitleClickListener implements View.OnClickListener {
    final CHMainActivity activity;

    HospitalTitleClickListener(CHMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hospitalPopup.show();
        activity.hospitalPopup.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        List<Hospital> hospitals = AppDataProvider.getHospitals(activity);
        Hospital current = AppDataProvider.getSelectedHospital(activity);
        for (int i = 0; i < hospitals.size(); i++) {
            if (current != null && hospitals.get(i).HOS_ID.equals(current.HOS_ID)) {
                activity.hospitalPopup.getListView().setItemChecked(i, true);
            }
        }
    }
}
