package com.nj.childhospital.ui.card;

import android.view.View;

final class SaveCardListener implements View.OnClickListener {
    final CardEditActivity activity;

    SaveCardListener(CardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCard();
    }
}
