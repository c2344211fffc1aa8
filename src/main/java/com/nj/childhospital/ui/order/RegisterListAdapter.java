package com.nj.childhospital.ui.order;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.nj.childhospital.R;
import com.nj.childhospital.bean.MyRegister;
import com.nj.childhospital.ui.TwoLineAdapter;
import com.nj.childhospital.util.PhoneValidator;

/**
 * Appointments or registrations, grouped by date.
 */
final class RegisterListAdapter extends TwoLineAdapter<MyRegister> implements StickyListHeadersAdapter {

    RegisterListAdapter(MyOrderListActivity activity) {
        super(activity);
    }

    @Override
    protected CharSequence firstLine(MyRegister item) {
        return item.DEPT_NAME + "  " + PhoneValidator.normalize(item.DOC_NAME);
    }

    @Override
    protected CharSequence secondLine(MyRegister item) {
        return item.SCH_DATE + " " + item.SCH_TIME + "    " + item.getAppType();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ch_view_headerstickty, parent, false);
        ((TextView) view.findViewById(R.id.txt_header)).setText(PhoneValidator.formatDate(items.get(position).SCH_DATE));
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        String date = PhoneValidator.formatDate(items.get(position).SCH_DATE).replace("-", "");
        return TextUtils.isDigitsOnly(date) && date.length() > 0 ? Long.parseLong(date) : 0;
    }
}
