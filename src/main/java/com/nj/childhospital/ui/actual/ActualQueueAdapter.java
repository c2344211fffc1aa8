package com.nj.childhospital.ui.actual;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetoutQueuemyBean;
import com.nj.childhospital.util.PhoneValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's queue numbers: patient and department, then own and called number.
 */
final class ActualQueueAdapter extends BaseAdapter {
    final Context context;
    List<GetoutQueuemyBean.QUEUE> items = new ArrayList<GetoutQueuemyBean.QUEUE>();

    ActualQueueAdapter(Context context) {
        this.context = context;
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
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        GetoutQueuemyBean.QUEUE queue = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(queue.PAT_NAME + "  " + queue.DEPT_NAME + "  "
                + PhoneValidator.normalize(queue.DOC_NAME));
        ((TextView) view.findViewById(android.R.id.text2)).setText("我的号码：" + queue.MY_NUM + "    当前叫号："
                + queue.OUT_NUM);
        return view;
    }
}
