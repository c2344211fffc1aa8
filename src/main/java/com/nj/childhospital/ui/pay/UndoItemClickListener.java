package com.nj.childhospital.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.PayUnDoPre;

final class UndoItemClickListener implements AdapterView.OnItemClickListener {
    final PayUndoBillFragment fragment;

    UndoItemClickListener(PayUndoBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayUnDoPre item = (PayUnDoPre) parent.getItemAtPosition(position);
        fragment.startActivity(new Intent(fragment.getActivity(), PayBillDetailActivity.class).putExtra("pre", item));
    }
}
