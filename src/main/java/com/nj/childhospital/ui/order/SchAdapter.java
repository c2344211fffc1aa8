package com.nj.childhospital.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetSchPeriodBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The free periods of a schedule.
 */
final class SchAdapter extends BaseAdapter {
    final Context context;
    List<GetSchPeriodBean.Period> items = new ArrayList<GetSchPeriodBean.Period>();

    SchAdapter(Context context) {
        this.context = context;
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
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        GetSchPeriodBean.Period period = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(period.PERIOD_START + " - " + period.PERIOD_END);
        ((TextView) view.findViewById(android.R.id.text2)).setText("剩余号源：" + period.NUM);
        return view;
    }
}
