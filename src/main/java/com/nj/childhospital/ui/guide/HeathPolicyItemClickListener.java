package com.nj.childhospital.ui.guide;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.GetMipInfoBean;

final class HeathPolicyItemClickListener implements AdapterView.OnItemClickListener {
    final HeathPolicyActivity activity;

    HeathPolicyItemClickListener(HeathPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetMipInfoBean.MIP item = (GetMipInfoBean.MIP) parent.getItemAtPosition(position);
        new AlertDialog.Builder(activity).setTitle(item.TITLE).setMessage(item.CONTENT).setPositiveButton("确定", null).show();
    }
}
