package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.view.View;

import com.nj.childhospital.ui.card.CardMainActivity;

/**
 * Visit cards are added to a card holder, so this opens the card holders.
 */
final class AddCardClickListener implements View.OnClickListener {
    final PatYLCardListActivity activity;

    AddCardClickListener(PatYLCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CardMainActivity.class));
    }
}
