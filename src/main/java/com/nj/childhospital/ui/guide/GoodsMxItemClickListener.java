package com.nj.childhospital.ui.guide;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.GetGoodsMXBean;

final class GoodsMxItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsMxActivity activity;

    GoodsMxItemClickListener(GoodsMxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetGoodsMXBean.MX item = (GetGoodsMXBean.MX) parent.getItemAtPosition(position);
        new AlertDialog.Builder(activity).setTitle(item.ITEM_NAME).setMessage("单价：￥" + item.PRICE + "/" + item.ITEM_UNIT).setPositiveButton("确定", null).show();
    }
}
