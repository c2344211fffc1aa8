/*
 * Shows a list of flights using one of two column sets. updateFlights stores the list and a mode.
 * getView fills seven text columns from the Flights getters that the mode selects, colours the
 * status red for certain statuses and stripes rows by position. updateFlights must run before the
 * list first asks for its count, because flights has no value until then.
 */
package com.ixlavik.intelligenceportal.flight.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.city.flight.Flights;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.List;

public final class FlightAdapter extends BaseAdapter {
    List<Flights> flights;

    int mode;

    /**
     * A single holder is shared by all rows, and getView refills its fields for every new view, so
     * it only ever holds references for the row currently being bound.
     */
    FlightViewHolder holder;

    Activity activity;
    LayoutInflater inflater;

    public FlightAdapter(Activity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;

    }

    /**
     * A null list is replaced by an empty one, so getCount then returns 0. This method does not
     * call notifyDataSetChanged, so the list only shows the new data once a redraw is triggered.
     */
    public void updateFlights(List<Flights> flights, int mode) {

        if (flights == null) {
            flights = new ArrayList<Flights>();
        }
        this.flights = flights;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return flights.size();
    }

    @Override
    public Object getItem(int position) {

        return flights.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // with the layout's default colours.
        View view = inflater.inflate(R.layout.flight_dynamic_item, null);

        final Flights flight = flights.get(position);

        if(holder == null){
            holder = new FlightViewHolder();
        }
        holder.flightNoView = (TextView) view.findViewById(R.id.f_dynamic_item_01_textview);
        holder.airlineView = (TextView) view.findViewById(R.id.f_dynamic_item_02_textview);
        holder.stationView = (TextView) view.findViewById(R.id.f_dynamic_item_03_textview);
        holder.planTimeView = (TextView) view.findViewById(R.id.f_dynamic_item_04_textview);
        holder.changeTimeView = (TextView) view.findViewById(R.id.f_dynamic_item_05_textview);
        holder.actualTimeView = (TextView) view.findViewById(R.id.f_dynamic_item_06_textview);
        holder.statusView = (TextView) view.findViewById(R.id.f_dynamic_item_07_textview);

        // Mode 1 fills the station column from getShifazhan and the three time columns from the
        // ...jiangluo getters. Mode 0 uses getMudizhan and the ...qifei getters. Any other mode
        // leaves the columns as the layout defines them.
        if (mode == 1) {
            holder.flightNoView.setText(flight.getHangbanhao());
            holder.airlineView.setText(flight.getHangkonggongsi());
            holder.stationView.setText(flight.getShifazhan());
            holder.planTimeView.setText(flight.getJihuajiangluo());
            holder.changeTimeView.setText(flight.getBiangenjiangluo());
            holder.actualTimeView.setText(flight.getShijijiangluo());
            holder.statusView.setText(flight.getZhuangtai());
        } else if (mode == 0) {
            holder.flightNoView.setText(flight.getHangbanhao());
            holder.airlineView.setText(flight.getHangkonggongsi());
            holder.stationView.setText(flight.getMudizhan());
            holder.planTimeView.setText(flight.getJihuaqifei());
            holder.changeTimeView.setText(flight.getBiangengqifei());
            holder.actualTimeView.setText(flight.getShijiqifei());
            holder.statusView.setText(flight.getZhuangtai());
        }

        String status = flight.getZhuangtai();
        // True when the status contains either literal. A null status is not marked.
        if (status != null && (status.contains("取消") || status.contains("延误"))) {
            // This only ever sets red. Because the view is new on each call, other statuses need
            // no reset.
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.city_flight_item_red));
        }

        // Even positions get the city_flight_item colour and odd positions get white from another
        // module's R class; for example, rows 0 and 2 are tinted and row 1 is white.
        if (position % 2 == 0) {
            view.setBackgroundResource(R.color.city_flight_item);
        } else {
            view.setBackgroundResource(com.dorvilix.traffic.app.R.color.white);
        }

        return view;
    }

    private final class FlightViewHolder {
        private TextView flightNoView;

        private TextView airlineView;

        private TextView stationView;

        private TextView planTimeView;

        private TextView changeTimeView;

        private TextView actualTimeView;

        private TextView statusView;
    }
}
