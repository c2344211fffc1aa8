/*
 * Draws a line's stations as a vertical route list with each station's name and description. A top
 * spacer appears only on the first row, and the vertical and horizontal connector segments are
 * hidden on the last row so the route ends there. For 3 stations, row 0 shows the spacer and both
 * segments, row 1 only the segments, and row 2 neither.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.model.StationInfo;

import java.util.List;

public class AdapterLineDetail extends BasicListAdapter<StationInfo> {

    public AdapterLineDetail(Context context, List<StationInfo> data) {
        super(context, data, R.layout.st_item_line_detail);
    }

    @Override
    protected void setViewHolder(int position, StationInfo stationInfo) {

        View view_top = getViewById(R.id.view_top);
        View view_line_v = getViewById(R.id.view_line_v);
        View view_line_h = getViewById(R.id.view_line_h);

        TextView txt_item_line_name = (TextView) getViewById(R.id.txt_item_line_name);
        TextView txt_item_line_info = (TextView) getViewById(R.id.txt_item_line_info);
        getViewById(R.id.txt_item_line_id);

        getViewById(R.id.img_item_pointer);
        getViewById(R.id.img_item_bus_icon);

        view_top.setVisibility(position==0?View.VISIBLE:View.GONE);

        view_line_v.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        view_line_h.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        txt_item_line_name.setText(stationInfo.getStatName());
        txt_item_line_info.setText(stationInfo.getDesc());
    }
}
