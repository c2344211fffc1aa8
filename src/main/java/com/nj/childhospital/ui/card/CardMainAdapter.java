package com.nj.childhospital.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.data.AppDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The card holders, the chosen one checked.
 */
final class CardMainAdapter extends BaseAdapter {
    final CardMainActivity activity;
    final ListView listView;
    final List<PatCard> items = new ArrayList<PatCard>();

    CardMainAdapter(CardMainActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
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
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (!items.isEmpty()) {
            listView.setItemChecked(AppDataProvider.getSelectedPatIndex(activity) + listView.getHeaderViewsCount(), true);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.ch_listitem_ylcard, parent, false);
        PatCard card = items.get(position);
        ((TextView) view.findViewById(R.id.txt_name)).setText(card.PAT_NAME);
        ((TextView) view.findViewById(R.id.txt_type)).setText(card.SEX);
        ((TextView) view.findViewById(R.id.txt_no)).setText(card.SFZ_NO);
        return view;
    }
}
