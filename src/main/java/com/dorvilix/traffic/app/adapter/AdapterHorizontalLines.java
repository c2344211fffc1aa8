/*
 * Shows a horizontal strip of line names in which one position is highlighted as selected. Tapping
 * another line stores its position, redraws the strip so the highlight moves, and posts that
 * line's id on the default EventBus under the "change_line" tag. The selected position is shared
 * between binding and clicks, and callers can set it or reset it.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.model.LineInfo;

import java.util.List;

import org.simple.eventbus.EventBus;

public class AdapterHorizontalLines extends BasicListAdapter<LineInfo> implements View.OnClickListener {
    /**
     * Index of the highlighted row; it starts at 0, so the first line is selected until something
     * else is chosen.
     */
    private int clickPosition = 0;

    public AdapterHorizontalLines(Context context, List<LineInfo> data) {
        super(context, data, R.layout.st_horizontal_lines);

    }

    @Override
    protected void setViewHolder(int position, LineInfo linesResponse) {
        TextView btn_item_line_name = (TextView) this.getViewById(R.id.radioBtn_item_line_name);

        btn_item_line_name.setText(linesResponse.getLineName());
        // Position and line id ride on the view's tags because one listener serves every row.
        btn_item_line_name.setTag(R.id.tag_position, position);
        btn_item_line_name.setTag(R.id.tag_lineid, linesResponse.getLineId());

        // The selected row gets no click listener, so tapping the line already chosen posts
        // nothing.
        if (position == clickPosition) {
            btn_item_line_name.setBackgroundResource(R.drawable.st_bg_line1);
            btn_item_line_name.setOnClickListener(null);
        } else {
            btn_item_line_name.setBackgroundResource(R.drawable.st_bg_line2);
            btn_item_line_name.setOnClickListener(this);
        }

    }


    @Override
    public void onClick(View v) {



        clickPosition = (Integer) v.getTag(R.id.tag_position);

        // Rebinds every row so the tapped one gets the selected background and the old one gets
        // its listener back.
        this.notifyDataSetChanged();

        String lineid=v.getTag(R.id.tag_lineid).toString();
        EventBus.getDefault().post(lineid, "change_line");
    }

    /**
     * Only changes the field; the caller must refresh the list for the new highlight to show.
     */
    public void setCheckPosition(int checkPosition) {
        this.clickPosition = checkPosition;
    }

    public void reset() {
        this.clickPosition = 0;
    }

}
