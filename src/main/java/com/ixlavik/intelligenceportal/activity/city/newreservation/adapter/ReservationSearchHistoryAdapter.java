/*
 * Shows a list of plain search-history strings in a ListView, one text row per string. getView
 * inflates the row layout only when the list passes no recycled view, caches its TextView in a
 * HoldView stored as the view's tag, and on reuse reads the holder back from the tag before
 * setting the text.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public class ReservationSearchHistoryAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so getCount and getView read whatever the caller's list holds
     * at that moment.
     */
    private final List<String> listStr;
    private final Context mContext;

    public ReservationSearchHistoryAdapter(Context context, List<String> listStr) {
        mContext = context;
        this.listStr = listStr;
    }

    @Override
    public int getCount() {
        return listStr.size();
    }

    @Override
    public Object getItem(int position) {
        return listStr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(
                R.layout.reservation_search_history_item, null);
            holdView.textContent = (TextView) convertView.findViewById(R.id.textContent);
            convertView.setTag(holdView);
        }
        else {
            holdView = (HoldView) convertView.getTag();
        }
        // Runs for both new and recycled rows, so a reused row always gets the string for its new
        // position.
        holdView.textContent.setText(listStr.get(position));
        return convertView;
    }

    class HoldView {
        private TextView textContent;
    }

}
