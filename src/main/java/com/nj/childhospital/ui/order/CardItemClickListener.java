package com.nj.childhospital.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.PatYLCard;
import com.nj.childhospital.model.PatYLCardSelectEvent;

import de.greenrobot.event.EventBus;

final class CardItemClickListener implements AdapterView.OnItemClickListener {
    final PatYLCardListActivity activity;

    CardItemClickListener(PatYLCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PatYLCard item = (PatYLCard) parent.getItemAtPosition(position);
        EventBus.getDefault().post(new PatYLCardSelectEvent(item));
        activity.finish();
    }
}
