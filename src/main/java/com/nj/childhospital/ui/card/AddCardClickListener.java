package com.nj.childhospital.ui.card;

import android.content.Intent;
import android.view.View;

final class AddCardClickListener implements View.OnClickListener {
    final CardMainActivity activity;

    AddCardClickListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CardEditActivity.class).putExtra("type", 0));
    }
}
