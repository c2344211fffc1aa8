/*
 * Shows SmsHistory records in lw_sms_record_item rows, one each for update time, message count and
 * device name. Taps on each row's delete view all go to one listener set from outside. The list is
 * held by reference, and add and remove change it without notifying, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.melridex.client.bean.sms.SmsHistory;

import java.util.ArrayList;
import java.util.List;

public class SmsHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SmsHistory> smsList;
    private View.OnClickListener onClickListener;

    public SmsHistoryAdapter(Context context, List<SmsHistory> historys) {
        this.mInflater = LayoutInflater.from(context);
        this.smsList = historys;
    }

    public void add(SmsHistory object) {
        // A null list is replaced by a new one on the first add; getCount already treats null as
        // empty.
        if (smsList == null) {
            smsList = new ArrayList<SmsHistory>();
        }
        smsList.add(object);
    }

    /**
     * Drops every entry whose signature matches, ignoring case, and not just the first one. It
     * refills the same list object, so outside references see the change.
     */
    public void remove(SmsHistory object) {
        if (smsList != null) {
            List<SmsHistory> tmpList = new ArrayList<SmsHistory>();
            for (SmsHistory smsHistory : smsList) {
                if (!smsHistory.signature.equalsIgnoreCase(object.signature)) {
                    tmpList.add(smsHistory);
                }
            }

            smsList.clear();
            smsList.addAll(tmpList);

        }
    }

    public int getCount() {
        return smsList == null ? 0 : smsList.size();
    }

    public SmsHistory getItem(int position) {
        return smsList.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    private static class ViewHolder {
        TextView smsTimestamp;
        TextView smsSize;
        TextView smsModel;
        View smsDelete;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SmsHistory history = smsList.get(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lw_sms_record_item, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.smsTimestamp = (TextView) convertView.findViewById(R.id.sms_timestamp);
            holder.smsSize = (TextView) convertView.findViewById(R.id.sms_size);
            holder.smsModel = (TextView) convertView.findViewById(R.id.sms_model);

            holder.smsDelete = convertView.findViewById(R.id.sms_delete);
            // The listener is attached only when a row is inflated, so it must be set before the
            // first getView; later changes do not reach existing rows.
            holder.smsDelete.setOnClickListener(onClickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The position tag is rewritten at every bind, so the delete listener reads the row's
        // current position.
        holder.smsDelete.setTag(position);
        holder.smsTimestamp.setText(history.updatetime);
        holder.smsSize.setText(String.valueOf(history.count));
        holder.smsModel.setText(history.devicename);

        return convertView;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
