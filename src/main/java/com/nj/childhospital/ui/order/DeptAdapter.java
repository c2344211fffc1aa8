package com.nj.childhospital.ui.order;

import android.content.Context;

import com.nj.childhospital.bean.HosDept;
import com.nj.childhospital.ui.TwoLineAdapter;
import com.nj.childhospital.util.PhoneValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Departments: name and address. items holds those shown (all of them, or those a filter kept).
 */
public class DeptAdapter extends TwoLineAdapter<HosDept> {
    final List<HosDept> all = new ArrayList<HosDept>();

    public DeptAdapter(Context context) {
        super(context);
        items = all;
    }

    public void clear() {
        all.clear();
        items = all;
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
        items = new ArrayList<HosDept>();
        for (HosDept item : all) {
            if (item.DEPT_NAME != null && item.DEPT_NAME.contains(text)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence firstLine(HosDept item) {
        return item.DEPT_NAME;
    }

    @Override
    protected CharSequence secondLine(HosDept item) {
        return PhoneValidator.normalize(item.DEPT_ADDRESS);
    }
}
