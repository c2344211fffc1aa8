package com.nj.childhospital.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.HosDept;
import com.nj.childhospital.util.PhoneValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Departments: name and address.
 */
public class DeptAdapter extends BaseAdapter {
    final Context context;
    final List<HosDept> all = new ArrayList<HosDept>();
    List<HosDept> shown = all;

    public DeptAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        all.clear();
        shown = all;
        notifyDataSetChanged();
    }

    public void addAll(List<HosDept> items) {
        if (items != null) {
            all.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Shows only the items whose name holds the text; all of them for an empty text. */
    public void filter(String text) {
        shown = new ArrayList<HosDept>();
        for (HosDept item : all) {
            if (item.DEPT_NAME != null && item.DEPT_NAME.contains(text)) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        HosDept item = shown.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.DEPT_NAME);
        ((TextView) view.findViewById(android.R.id.text2)).setText(PhoneValidator.normalize(item.DEPT_ADDRESS));
        return view;
    }
}
