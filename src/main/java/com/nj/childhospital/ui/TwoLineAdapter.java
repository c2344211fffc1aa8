package com.nj.childhospital.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's plain lists: each item of items in two lines of text (android's simple_list_item_2),
 * inflated from the context given.
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {
    protected final Context context;
    public List<T> items = new ArrayList<T>();

    protected TwoLineAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence firstLine(T item);

    protected abstract CharSequence secondLine(T item);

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
        T item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(firstLine(item));
        ((TextView) view.findViewById(android.R.id.text2)).setText(secondLine(item));
        return view;
    }
}
