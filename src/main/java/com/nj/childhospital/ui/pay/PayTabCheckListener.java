package com.nj.childhospital.ui.pay;

import android.widget.RadioGroup;

import com.nj.childhospital.R;

/**
 * Shows the page of the chosen tab: unpaid bills or paid history.
 */
final class PayTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final PayMainAcitivty activity;

    PayTabCheckListener(PayMainAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.viewPager.setCurrentItem(checkedId == R.id.button1 ? 0 : 1);
    }
}
