/*
 * Backs a list of blood records, showing each BloodListItem's getColBlood and getColTime values in
 * one blood_record_new_item row. Rows are recycled with a view holder stored in the tag. The
 * inflater is built once in the constructor rather than once per row.
 */
package com.ixlavik.intelligenceportal.blood.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.city.blood.BloodListItem;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 血液记录列表适配器
 */
public final class BloodRecordAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private final List<BloodListItem> records;

    public BloodRecordAdapter(Context context, List<BloodListItem> records) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than record identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BloodRecordViewHolder holder;
        // Only a new row is inflated and has its two text views cached. A recycled row carries its
        // holder in the tag, and both texts are overwritten on every bind, so no stale value
        // survives.
        if (convertView == null) {
            holder = new BloodRecordViewHolder();
            convertView = this.inflater.inflate(R.layout.blood_record_new_item, null);
            holder.numText = (TextView) convertView.findViewById(R.id.textNum);
            holder.dateText = (TextView) convertView.findViewById(R.id.textDate);
            convertView.setTag(holder);
        } else {
            holder = (BloodRecordViewHolder) convertView.getTag();
        }

        final BloodListItem item = records.get(position);
        holder.numText.setText(item.getColBlood());
        // date
        holder.dateText.setText(item.getColTime());
        return convertView;
    }

    final class BloodRecordViewHolder {
        private TextView numText;

        private TextView dateText;
    }
}
