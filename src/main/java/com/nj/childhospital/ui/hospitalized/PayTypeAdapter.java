package com.nj.childhospital.ui.hospitalized;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.data.AppDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay types the chosen hospital offers (Hospital.PAY_TYPES, comma separated codes).
 */
final class PayTypeAdapter extends BaseAdapter {
    static final String[] NAMES = {"", "医保卡支付", "银联卡支付", "支付宝支付", "微信支付", "翼支付"};

    final Context context;
    final ListView listView;
    final List<String> types = new ArrayList<String>();

    PayTypeAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        Hospital hospital = AppDataProvider.getCurrentHospital(context);
        if (hospital != null && !TextUtils.isEmpty(hospital.PAY_TYPES)) {
            for (String type : hospital.PAY_TYPES.split(",")) {
                types.add(type.trim());
            }
        }
    }

    /** The row of a pay type, the first row when the hospital doesn't offer it. */
    int positionOf(String type) {
        return Math.max(types.indexOf(type), 0);
    }

    String getPayType(int position) {
        return position < 0 || position >= types.size() ? "" : types.get(position);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        String type = types.get(position);
        int code = TextUtils.isDigitsOnly(type) && type.length() == 1 ? Integer.parseInt(type) : 0;
        view.setText(code > 0 && code < NAMES.length ? NAMES[code] : type);
        return view;
    }
}
