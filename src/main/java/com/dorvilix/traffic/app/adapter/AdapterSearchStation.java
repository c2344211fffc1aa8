/*
 * Fills station search results with the station name, distance and lines, plus a direction label
 * and arrow image chosen from the station's direct text. Lines are joined with slashes. Station
 * names longer than 7 characters are split onto two lines: a 10-character name shows its first 7
 * characters, a newline, then the last 3.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.vo.Station;

import java.util.ArrayList;

public class AdapterSearchStation extends BasicListAdapter<Station> implements View.OnClickListener {
    public AdapterSearchStation(Context context, ArrayList<Station> data) {
        super(context, data, R.layout.st_item_station);
    }

    @Override
    public void setViewHolder(int position, Station lineInfo) {

        getViewById(R.id.btn_user);
        TextView txt_station_name = (TextView) getViewById(R.id.txt_station_name);
        TextView txt_direction = (TextView) getViewById(R.id.txt_direction);
        TextView txt_line = (TextView) getViewById(R.id.txt_line);
        TextView txt_distance = (TextView) getViewById(R.id.txt_distance);
        ImageView img_arraw1 = (ImageView) getViewById(R.id.img_arraw1);
        // A null item leaves every view in the row as it was.
        if (lineInfo != null) {
            System.out.println("----station.direct------" + lineInfo.getDirect());
            txt_distance.setText(lineInfo.getDistance());
            // Commas become slashes, so "1,5,9" is shown as "1/5/9".
            txt_line.setText(lineInfo.getLines().replace(',', '/'));
            // long station names are wrapped after 7 characters
            if (lineInfo.getStatName().length() > 7)
                txt_station_name.setText(lineInfo.getStatName()
                        .substring(0, 7) + "\n" + lineInfo.getStatName()
                        .substring(7, lineInfo.getStatName().length()));
            else
                txt_station_name.setText(lineInfo.getStatName());
            // The checks run in the order east, south, west, north, and the first character found
            // wins, so a value containing both 东 and 南 shows east. If none is found, the direction
            // text and arrow keep whatever the view already held.
            if (lineInfo.getDirect().contains("东")) {
                txt_direction.setText("向东行驶");
                img_arraw1.setImageResource(R.drawable.st_east_arrow);
            } else if (lineInfo.getDirect().contains("南")) {
                txt_direction.setText("向南行驶");
                img_arraw1.setImageResource(R.drawable.st_south_arrow);
            } else if (lineInfo.getDirect().contains("西")) {
                txt_direction.setText("向西行驶");
                img_arraw1.setImageResource(R.drawable.st_west_arrow);
            } else if (lineInfo.getDirect().contains("北")) {
                txt_direction.setText("向北行驶");
                img_arraw1.setImageResource(R.drawable.st_north_arrow);
            }

        }
    }

    @Override
    public void onClick(View v) {

    }
}
