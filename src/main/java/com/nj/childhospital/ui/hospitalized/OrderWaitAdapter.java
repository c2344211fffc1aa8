package com.nj.childhospital.ui.hospitalized;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetInPatApptWaitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The card holder's admission bookings.
 */
final class OrderWaitAdapter extends BaseAdapter {
    final HosOrderWaitActivity activity;
    List<GetInPatApptWaitBean.WAIT> items = new ArrayList<GetInPatApptWaitBean.WAIT>();

    OrderWaitAdapter(HosOrderWaitActivity activity) {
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
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        GetInPatApptWaitBean.WAIT item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.DEPT_NAME + "  " + item.DEADLINE + "  " + item.STATUS);
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.DIAGONOSE);
        return view;
    }
}
