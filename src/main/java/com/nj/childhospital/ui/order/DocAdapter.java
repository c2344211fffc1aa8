package com.nj.childhospital.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.HosDoctor;
import com.nj.childhospital.util.PhoneValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctors: name, title, department and skills.
 */
public class DocAdapter extends BaseAdapter {
    final Context context;
    final List<HosDoctor> all = new ArrayList<HosDoctor>();
    List<HosDoctor> shown = all;

    public DocAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        all.clear();
        shown = all;
        notifyDataSetChanged();
    }

    public void addAll(List<HosDoctor> items) {
        if (items != null) {
            all.addAll(items);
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
        HosDoctor item = shown.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.DOC_NAME + "  " + PhoneValidator.normalize(item.PRO_TITLE));
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.DEPT_NAME + "  " + PhoneValidator.normalize(item.DOC_SKILLED));
        return view;
    }
}
