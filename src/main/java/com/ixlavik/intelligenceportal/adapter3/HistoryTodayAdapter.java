/*
 * Fills a list with one text row per history entry, using a holder stored in the view's tag so
 * recycled rows skip the view lookup.
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.my.calendar.HistoryTodayEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class HistoryTodayAdapter extends BaseAdapter {
    private final Context context;
    /**
     * May be null; both getCount and getView check for that.
     */
    private final List<HistoryTodayEntity> entries;

    /**
     * 构造函数
     */
    public HistoryTodayAdapter(Context context, List<HistoryTodayEntity> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public final int getCount() {
        if (this.entries != null && this.entries.size() != 0) {
            return this.entries.size();
        } else {
            // A null or empty list still reports five rows. getView then leaves their text
            // untouched, so a fresh row shows the layout's default text and a recycled row keeps
            // what it last held.
            return 5;
        }
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        HistoryViewHolder holder = null;
        if (convertView == null) {
            holder = new HistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_history_item, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        // Guards the placeholder case, where position runs up to 4 and indexing the list would
        // throw.
        if (entries != null && entries.size() != 0) {
            (holder.contentText).setText(entries.get(position).getContent());
        }
        return convertView;
    }

    final class HistoryViewHolder {
    	private TextView contentText;
    }
}
