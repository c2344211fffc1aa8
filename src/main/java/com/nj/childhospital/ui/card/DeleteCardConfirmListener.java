package com.nj.childhospital.ui.card;

import android.content.DialogInterface;

final class DeleteCardConfirmListener implements DialogInterface.OnClickListener {
    final CardEditActivity activity;

    DeleteCardConfirmListener(CardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteCard();
    }
}
