/*
 * Binds each LineInfo into a row of the about-lines list: the line name, its description after a
 * colon, a naming string, and a star image built from a score. The score comes from the evaluation
 * info's index list. Rows without evaluation info have their naming text and image cleared, so
 * recycled views show nothing stale. The bottom divider is hidden on the last row.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.model.IndexInfo;
import com.dorvilix.traffic.app.model.LineInfo;
import com.dorvilix.traffic.app.view.StarBitmap;

import java.util.List;

public class AdapterAboutLines extends BasicListAdapter<LineInfo> {

    public AdapterAboutLines(Context context, List<LineInfo> data) {
        super(context, data, R.layout.st_fragment_item_about_lines);
    }

    @Override
    protected void setViewHolder(int position, LineInfo lineInfo) {
        TextView txt_item_bus_name = (TextView) getViewById(R.id.txt_item_bus_name);
        TextView txt_item_bus_distance = (TextView) getViewById(R.id.txt_item_bus_distance);
        getViewById(R.id.txt_item_bus_time);
        TextView txt_item_naming = (TextView) getViewById(R.id.txt_item_naming);
        ImageView img_item_score = (ImageView) getViewById(R.id.img_item_score);
        getViewById(R.id.img_item_seat_stat);
        View view_item_line_h = getViewById(R.id.view_item_line_h);

        txt_item_bus_name.setText(lineInfo.getLineName());
        txt_item_bus_distance.setText(":" + lineInfo.getDesc());
        if (lineInfo.getEvaInfo() != null) {
            txt_item_naming.setText(context.getString(R.string.line_naming, lineInfo.getEvaInfo().getChampion()));

            // score is taken from the index with id "4"
            int score = 0;
            // Stops at the first match; if no index matches, score stays 0 and the image is
            // cleared below.
            for (IndexInfo info : lineInfo.getEvaInfo().getIndexs()) {
                if (info.getIndexId().equals("4")) {
                    score = info.getIndexVal();
                    break;
                }
            }

            // Only a positive score is drawn; zero or a negative value clears the image rather
            // than leaving an old bitmap in a recycled row.
            if (score > 0) {
                img_item_score.setImageBitmap(new StarBitmap(context).getBitmap(score, 13.0F));
            } else {
                img_item_score.setImageBitmap(null);
            }
        } else {
            txt_item_naming.setText("");
            img_item_score.setImageBitmap(null);
        }


        // The divider separates rows, so it is hidden only after the last one: with 5 items,
        // position 4 gets GONE and positions 0–3 stay VISIBLE.
        view_item_line_h.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
    }


}
