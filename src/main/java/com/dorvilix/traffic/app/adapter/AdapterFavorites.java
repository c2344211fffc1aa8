/*
 * Fills favorite-station rows with the station name, the next-stations text and a compact form of
 * the station's line list.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.model.StationInfo;

import java.util.List;

public class AdapterFavorites extends BasicListAdapter<StationInfo> {

    public AdapterFavorites(Context context, List<StationInfo> data) {
        super(context, data, R.layout.st_item_favorites);
    }

    @Override
    protected void setViewHolder(int position, StationInfo stationInfo) {
        getViewById(R.id.cb_item_delete);
        TextView txt_item_name = (TextView) getViewById(R.id.txt_item_name);
        TextView txt_item_next = (TextView) getViewById(R.id.txt_item_next);
        TextView txt_item_lines = (TextView) getViewById(R.id.txt_item_lines);

        txt_item_name.setText(stationInfo.getStatName());
        txt_item_next.setText(stationInfo.getNextStats());
        // Commas become slashes and every 路 character is dropped, so "1路,12路" is shown as "1/12".
        String lines = stationInfo.getLines().replace(',', '/').replace("路", "");
        txt_item_lines.setText(lines);
    }


}
