package com.nj.childhospital.ui.guide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.GetGoodsCateBean;

final class GoodsCateItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsCateActivity activity;

    GoodsCateItemClickListener(GoodsCateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetGoodsCateBean.CATE item = (GetGoodsCateBean.CATE) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(activity, GoodsMxActivity.class).putExtra("goods", item));
    }
}
