/*
 * List adapter for collected-station entries that uses the line-for-station row layout, binds no
 * data into its rows and reports every row as disabled, so rows cannot be selected.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.model.CollectItemInfo;

import java.util.ArrayList;

/**
 * 收藏-站点
 */
public class AdapterCollectForStation extends BasicListAdapter<CollectItemInfo> {

    private int currPosition = 100;

    public AdapterCollectForStation(Context context, ArrayList<CollectItemInfo> data) {
        super(context, data, R.layout.st_item_line_for_station);
    }



    @Override
    protected void setViewHolder(int position, CollectItemInfo stationInfo) {

    }


    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
