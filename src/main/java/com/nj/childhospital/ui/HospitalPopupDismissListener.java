package com.nj.childhospital.ui;

import android.widget.PopupWindow;

final class HospitalPopupDismissListener implements PopupWindow.OnDismissListener {
    final CHMainActivity activity;

    HospitalPopupDismissListener(CHMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.menuAdapter.notifyDataSetChanged();
    }
}
