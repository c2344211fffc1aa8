package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.GetSchPeriodBean;
import com.nj.childhospital.bean.RegisterWait;

/**
 * In the waiting records, opens a record; in the periods freed for a record, books the period.
 */
final class WaitItemClickListener implements AdapterView.OnItemClickListener {
    final MyOrderWaitListActivity listActivity;
    final SCHWaitOrderAcivity periodActivity;

    WaitItemClickListener(MyOrderWaitListActivity activity) {
        this.listActivity = activity;
        this.periodActivity = null;
    }

    WaitItemClickListener(SCHWaitOrderAcivity activity) {
        this.listActivity = null;
        this.periodActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (listActivity != null) {
            listActivity.startActivity(new Intent(listActivity, MyOrderWaitInfoActivity.class)
                    .putExtra("order", (RegisterWait) item));
        } else {
            SCHWaitOrderAcivity.openOrderDetail(periodActivity, (GetSchPeriodBean.Period) item);
        }
    }
}
