package com.nj.childhospital.ui.card;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.JZCard;

final class EditCardItemClickListener implements AdapterView.OnItemClickListener {
    final CardEditActivity activity;

    EditCardItemClickListener(CardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JZCard item = (JZCard) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(activity, JZCardInfoActivity.class).putExtra("jzcard", item)
                .putExtra("name", activity.patCard.PAT_NAME));
    }
}
