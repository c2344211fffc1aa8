package com.nj.childhospital.ui.card;

import android.view.View;

final class JZCardSaveListener implements View.OnClickListener {
    final JZCardAddActivity activity;

    JZCardSaveListener(JZCardAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveJZCard();
    }
}
