/*
 * Fills a ListView with ReservationDepart entries, showing each one's department name and hospital
 * name. getView follows the view-holder pattern: a new row is inflated and its TextViews are
 * cached in a HoldView tag only when no recycled view is passed in. Otherwise the holder is taken
 * from the tag, and the entry at the position is then written into it.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.newreservation.ReservationDepart;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public class ReservationSearchUntilsAdapter extends BaseAdapter {

    /**
     * Read by reference, so the count and the rows follow the caller's list.
     */
    private final List<ReservationDepart> listDepart;
    private final Context mContect;

    public ReservationSearchUntilsAdapter(Context mContect, List<ReservationDepart> listDepart) {
        this.mContect = mContect;
        this.listDepart = listDepart;
    }

    @Override
    public int getCount() {
        return listDepart.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HoldView holdView = null;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(mContect).inflate(
                R.layout.reservation_search_untils_item, null);
            holdView.textUntils = (TextView) convertView.findViewById(R.id.textUntils);
            holdView.textHospital = (TextView) convertView.findViewById(R.id.textHospital);
            holdView.textHospitalLevel = (TextView) convertView.findViewById(R.id.textHospitalLevel);
            convertView.setTag(holdView);
        }
        else {
            holdView = (HoldView) convertView.getTag();
        }
        // Runs for both new and recycled rows, so a reused row is overwritten with the entry at
        // this position.
        ReservationDepart reservationDepart = listDepart.get(position);
        holdView.textUntils.setText(reservationDepart.getDepName());
        holdView.textHospital.setText(reservationDepart.getHosName());
        return convertView;
    }

    class HoldView {
        private TextView textUntils;
        private TextView textHospital;
        private TextView textHospitalLevel;
    }

}
