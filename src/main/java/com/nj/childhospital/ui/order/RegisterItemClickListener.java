package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.MyRegister;

final class RegisterItemClickListener implements AdapterView.OnItemClickListener {
    final MyOrderListActivity activity;

    RegisterItemClickListener(MyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyRegister item = (MyRegister) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(activity, MyOrderInfoActivity.class).putExtra("order", item));
    }
}
