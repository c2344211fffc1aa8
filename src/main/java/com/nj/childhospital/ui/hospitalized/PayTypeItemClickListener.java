package com.nj.childhospital.ui.hospitalized;

import android.view.View;
import android.widget.AdapterView;

final class PayTypeItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentActivity activity;

    PayTypeItemClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.payTypeList.setItemChecked(position, true);
    }
}
