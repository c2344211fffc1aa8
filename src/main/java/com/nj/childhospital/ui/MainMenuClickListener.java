package com.nj.childhospital.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.ui.actual.ActualMainActivity;
import com.nj.childhospital.ui.card.CardMainActivity;
import com.nj.childhospital.ui.guide.GuideMainActivtiy;
import com.nj.childhospital.ui.hospitalized.HosMainActivity;
import com.nj.childhospital.ui.news.NewsMainActivity;
import com.nj.childhospital.ui.order.OrderMainActivity;
import com.nj.childhospital.ui.pay.PayMainAcitivty;
import com.nj.childhospital.ui.report.RecordMainActivtiy;

/**
 * Opens the screen of a menu cell. The first six need a logged-in user; each cell needs its
 * function (its number, "1" to "8") enabled by the chosen hospital.
 */
final class MainMenuClickListener implements AdapterView.OnItemClickListener {
    static final Class<?>[] SCREENS = {OrderMainActivity.class, CardMainActivity.class, PayMainAcitivty.class,
            HosMainActivity.class, RecordMainActivtiy.class, ActualMainActivity.class, GuideMainActivtiy.class,
            NewsMainActivity.class};

    final CHMainActivity activity;

    MainMenuClickListener(CHMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 6 && activity.checkNotLogin()) {
            return;
        }
        if (activity.checkFunctionDisabled(String.valueOf(position + 1))) {
            return;
        }
        activity.startActivity(new Intent(activity, SCREENS[position]));
    }
}
