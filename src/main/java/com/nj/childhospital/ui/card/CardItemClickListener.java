package com.nj.childhospital.ui.card;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.model.PatSelectEvent;

import de.greenrobot.event.EventBus;

/**
 * Type 1 picks the card holder for the screen that asked; otherwise opens it for editing.
 */
final class CardItemClickListener implements AdapterView.OnItemClickListener {
    final CardMainActivity activity;

    CardItemClickListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PatCard item = (PatCard) parent.getItemAtPosition(position);
        int index = position - activity.listView.getHeaderViewsCount();
        if (activity.type == 1) {
            AppDataProvider.selectPatIndex(activity, index);
            EventBus.getDefault().post(new PatSelectEvent(index));
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, CardEditActivity.class).putExtra("type", 1).putExtra("card", item));
        }
    }
}
