package com.nj.childhospital.ui.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.nj.childhospital.R;

/**
 * Picks the kind of visit card; a kind with a number shows where to find it on the card.
 */
final class JZCardTypeClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    static final String[] TYPES = {"无卡", "院内卡", "医保卡", "市民卡"};

    final JZCardAddActivity activity;

    JZCardTypeClickListener(JZCardAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity).setTitle(R.string.ch_hint_jzcard_type).setItems(TYPES, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cardTypeView.setValue(TYPES[which]);
        if (which == 0) {
            activity.tipLayout.setVisibility(View.GONE);
            activity.cardNoEdit.setVisibility(View.GONE);
        } else {
            activity.tipLayout.setVisibility(View.VISIBLE);
            activity.cardNoEdit.setVisibility(View.VISIBLE);
            activity.tipImage.setImageResource(activity.tipImages[which - 1]);
            activity.tipText.setText("请输入" + TYPES[which] + "卡号");
        }
    }
}
