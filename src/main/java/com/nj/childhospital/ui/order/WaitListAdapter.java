package com.nj.childhospital.ui.order;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.nj.childhospital.R;
import com.nj.childhospital.bean.RegisterWait;
import com.nj.childhospital.util.PhoneValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Waiting-list records, grouped by date.
 */
final class WaitListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    final MyOrderWaitListActivity activity;
    final List<RegisterWait> items = new ArrayList<RegisterWait>();

    WaitListAdapter(MyOrderWaitListActivity activity) {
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
        RegisterWait item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.DEPT_NAME + "  " + PhoneValidator.normalize(item.DOC_NAME));
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.SCH_DATE + " " + item.SCH_TIME + ("1".equals(item.IS_ADD) ? "    有号可约" : "    等待中"));
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.ch_view_headerstickty, parent, false);
        ((TextView) view.findViewById(R.id.txt_header)).setText(PhoneValidator.formatDate(items.get(position).SCH_DATE));
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        String date = PhoneValidator.formatDate(items.get(position).SCH_DATE).replace("-", "");
        return TextUtils.isDigitsOnly(date) && date.length() > 0 ? Long.parseLong(date) : 0;
    }
}
