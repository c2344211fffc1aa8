package com.nj.childhospital.ui.card;

import android.view.View;

final class DeleteJZCardClickListener implements View.OnClickListener {
    final JZCardInfoActivity activity;

    DeleteJZCardClickListener(JZCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteJZCard();
    }
}
