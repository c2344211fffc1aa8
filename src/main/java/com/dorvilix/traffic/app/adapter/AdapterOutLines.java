/*
 * Lists lines whose bus is out, each with its name, an out-state label, a formatted distance and a
 * link button. The button carries the row's lineId and equId in its tags. Tapping it opens
 * NewLineDetailActivity with those ids and a fixed direct value.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.activity.NewLineDetailActivity;
import com.dorvilix.traffic.app.model.LineInfo;

import java.util.List;

public class AdapterOutLines extends BasicListAdapter<LineInfo> implements View.OnClickListener {
    public AdapterOutLines(Context context, List<LineInfo> data) {
        super(context, data, R.layout.st_fragment_item_out_lines);
    }

    @Override
    protected void setViewHolder(int position, LineInfo lineInfo) {
        TextView txt_item_bus_name = (TextView) getViewById(R.id.txt_item_bus_name);
        TextView txt_item_bus_stat = (TextView) getViewById(R.id.txt_item_bus_stat);
        TextView txt_item_bus_distance = (TextView) getViewById(R.id.txt_item_bus_distance);
        Button btn_item_link = (Button) getViewById(R.id.btn_item_link);
        View view_item_line_h = getViewById(R.id.view_item_line_h);


        txt_item_bus_name.setText(lineInfo.getLineName());
        txt_item_bus_stat.setText(context.getString(R.string.bus_state_out));
        txt_item_bus_distance.setText(context.getString(R.string.bus_distance, lineInfo.getDistance()));
        // The divider is hidden only after the last row, so with 3 lines row 2 has none.
        view_item_line_h.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        // Ids are stored on the button because one listener is shared by every row.
        btn_item_link.setTag(R.id.tag_lineid, lineInfo.getLineId());
        btn_item_link.setTag(R.id.tag_equid, lineInfo.getEquId());

        btn_item_link.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        String lineId = (String) v.getTag(R.id.tag_lineid);
        String equId = (String) v.getTag(R.id.tag_equid);

        Intent intent = new Intent(context, NewLineDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("lineId", lineId);
        // direct is always "99" from this list, whichever row is tapped.
        bundle.putString("direct", "99");
        bundle.putString("equId", equId);
        intent.putExtras(bundle);

        // Started from the adapter's context, so the detail screen opens on top of whatever screen
        // owns this list.
        context.startActivity(intent);
    }


}
