package com.nj.childhospital.ui.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.ui.CHBasePullActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text per item (its toString), for the pull lists of the guide.
 */
final class ListAdapter2<T> extends BaseAdapter implements CHBasePullActivity.PullAdapter<T> {
    final Context context;
    public List<T> dataList = new ArrayList<T>();

    ListAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public List<T> getItems() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(String.valueOf(dataList.get(position)));
        return view;
    }
}
