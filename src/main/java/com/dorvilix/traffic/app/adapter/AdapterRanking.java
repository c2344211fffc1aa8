/*
 * Fills ranking rows with the sort number, user name, serial number and score, and colors the rank
 * text by list position. Only the first row shows the crown image. Rows after the third all share
 * one gray.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.model.RankingInfo;

import java.util.List;

public class AdapterRanking extends BasicListAdapter<RankingInfo> {
    public AdapterRanking(Context context, List<RankingInfo> data) {
        super(context, data, R.layout.st_fragment_item_ranking_list);
    }

    @Override
    protected void setViewHolder(int position, RankingInfo rankingInfo) {
        ImageView img_item_crown = (ImageView) getViewById(R.id.img_item_crown);
        TextView txt_item_ranking = (TextView) getViewById(R.id.txt_item_ranking);
        TextView txt_item_name = (TextView) getViewById(R.id.txt_item_name);
        TextView txt_item_phone_number = (TextView) getViewById(R.id.txt_item_phone_number);
        TextView txt_item_score = (TextView) getViewById(R.id.txt_item_score);

        // The crown is hidden first so a recycled view loses it unless the row is at position 0.
        img_item_crown.setVisibility(View.INVISIBLE);

        // Colors follow the adapter position, not getSortNum(). Rows 0, 1 and 2 each get their own
        // color, and every later row uses rgb(91, 91, 91).
        if (position == 0) {
            img_item_crown.setVisibility(View.VISIBLE);
            txt_item_ranking.setTextColor(Color.rgb(234, 64, 6));
        } else if (position == 1) {
            txt_item_ranking.setTextColor(Color.rgb(235, 108, 0));
        } else if (position == 2) {
            txt_item_ranking.setTextColor(Color.rgb(178, 30, 0));
        } else {
            txt_item_ranking.setTextColor(Color.rgb(91, 91, 91));
        }

        // The shown rank text comes from the data, so it can differ from the position used for
        // coloring.
        txt_item_ranking.setText(rankingInfo.getSortNum());
        txt_item_name.setText(rankingInfo.getUserName());
        txt_item_phone_number.setText(rankingInfo.getSerialNo());
        txt_item_score.setText(rankingInfo.getScore());
    }

}
