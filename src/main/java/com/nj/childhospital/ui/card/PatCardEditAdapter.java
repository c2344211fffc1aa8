package com.nj.childhospital.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.JZCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The visit cards of the holder being edited.
 */
final class PatCardEditAdapter extends BaseAdapter {
    final CardEditActivity activity;
    List<JZCard> items = new ArrayList<JZCard>();

    PatCardEditAdapter(CardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.ch_listitem_ylcard, parent, false);
        JZCard card = items.get(position);
        ((TextView) view.findViewById(R.id.txt_name)).setText(activity.patCard.PAT_NAME);
        ((TextView) view.findViewById(R.id.txt_type)).setText(card.getCardType());
        ((TextView) view.findViewById(R.id.txt_no)).setText(card.YLCARD_NO);
        return view;
    }
}
