package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnovik.android.melridex.R;

import java.util.List;

/** The addresses a link goes to; each row can be taken off again. */
public class LinkEmailAdapter extends ArrayAdapter<String> {
    private final List<String> datas;

    public LinkEmailAdapter(Context context, List<String> datas) {
        super(context, R.layout.lw_email_list_item, datas);
        this.datas = datas;
    }

    public List<String> getDatas() {
        return datas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.lw_email_list_item, parent, false);
        final String email = getItem(position);
        ((TextView) view.findViewById(R.id.email_name)).setText(email);
        view.findViewById(R.id.btnDel).setOnClickListener(v -> remove(email));
        return view;
    }
}
