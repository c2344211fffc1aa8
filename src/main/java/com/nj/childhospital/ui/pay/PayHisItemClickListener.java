package com.nj.childhospital.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.PayHisItem;

final class PayHisItemClickListener implements AdapterView.OnItemClickListener {
    final PayFeeHisFragment fragment;

    PayHisItemClickListener(PayFeeHisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayHisItem item = (PayHisItem) parent.getItemAtPosition(position);
        fragment.startActivity(new Intent(fragment.getActivity(), PayFeeHisDetailActivity.class).putExtra("payhis", item));
    }
}
