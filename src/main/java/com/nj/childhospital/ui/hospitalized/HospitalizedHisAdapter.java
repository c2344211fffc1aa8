package com.nj.childhospital.ui.hospitalized;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.Hospitalized;
import com.nj.childhospital.bean.PatCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Past stays of the chosen card holder.
 */
final class HospitalizedHisAdapter extends BaseAdapter {
    final HospitalizedHisActivity activity;
    PatCard patCard;
    List<Hospitalized> items = new ArrayList<Hospitalized>();

    HospitalizedHisAdapter(HospitalizedHisActivity activity) {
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
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        Hospitalized item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(patCard.PAT_NAME + "  " + item.HOS_NAME);
        ((TextView) view.findViewById(android.R.id.text2)).setText("住院号：" + item.HOS_NO + "    入院：" + item.HIN_TIME);
        return view;
    }
}
