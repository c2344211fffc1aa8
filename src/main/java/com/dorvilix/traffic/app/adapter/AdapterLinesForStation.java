/*
 * Binds the stations of a line into a vertical route list. Each station is numbered, the current
 * stop is marked in red, and the stops after it are grayed. Stations with a bus arriving or
 * leaving also get status badges and evaluation text taken from their realtime line info. The
 * current row index is kept in currPosition, which binding both reads and writes. A tap on a
 * station name clears that index and posts a Tuple2 of station id and name under "change_station"
 * on the default EventBus. Taps on the badges or the in/out area go to the SelectStationCallback
 * given at construction.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvilix.traffic.app.FusionCode;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.model.EvaInfo;
import com.dorvilix.traffic.app.model.LineInfo;
import com.dorvilix.traffic.app.model.StationInfo;
import com.dorvilix.traffic.app.util.SysTools;
import com.dorvilix.traffic.app.util.TextUtil;
import com.dorvilix.traffic.app.util.Tuple2;

import java.util.List;

import org.simple.eventbus.EventBus;

public class AdapterLinesForStation extends BasicListAdapter<StationInfo> implements View.OnClickListener {

    /**
     * onClick calls onSelectStationLineInfo with the realtime LineInfo of a tapped badge, and
     * onSelectStation(int) with the row position of a tapped in/out area.
     */
    public interface SelectStationCallback {
        void onSelectStation(String statId, String statName);

        void onSelectStation(int statId);

        void onSelectStationLineInfo(LineInfo info);
    }

    /**
     * Row of the current stop, against which each name is colored. It holds 100 until a current
     * row is bound, so rows below 100 stay black. After update() it holds -1, and every name is
     * black.
     */
    private int currPosition = 100;

    /**
     * May be null; each call through it in onClick is guarded by a null check.
     */
    public SelectStationCallback mSelectStationCallback;

    public AdapterLinesForStation(Context context, List<StationInfo> data, SelectStationCallback selectStationCallback) {
        super(context, data, R.layout.st_item_line_for_station);
        this.mSelectStationCallback = selectStationCallback;

    }

    @Override
    protected void setViewHolder(int position, StationInfo stationInfo) {

        TextView txt_item_count = (TextView) getViewById(R.id.txt_item_count);
        TextView txt_item_station_name = (TextView) getViewById(R.id.txt_item_station_name);
        TextView txt_item_desc = (TextView) getViewById(R.id.txt_item_desc);
        TextView txt_item_nameing = (TextView) getViewById(R.id.txt_item_nameing);
        ImageView txt_item_stat1 = (ImageView) getViewById(R.id.txt_item_stat1);
        TextView txt_item_stat2 = (TextView) getViewById(R.id.txt_item_stat2);

        ImageView img_item_bus_icon = (ImageView) getViewById(R.id.img_item_bus_icon);
        View view_item_line_v = getViewById(R.id.view_item_line_v);

        ImageView img_item_in_out = (ImageView) getViewById(R.id.img_item_in_out);

        RelativeLayout layout_item_in_out = (RelativeLayout) getViewById(R.id.layout_item_in_out);

        view_item_line_v.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        layout_item_in_out.setVisibility(View.GONE);

        layout_item_in_out.setTag(Integer.valueOf(position));
        layout_item_in_out.setOnClickListener(this);

        img_item_in_out.setVisibility(View.GONE);

        // The count badge is put back to 24dp square on every bind because the current-station
        // branch switches it to wrap-content, and a recycled view would otherwise keep that size.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_item_count.getLayoutParams();
        layoutParams.width = SysTools.dip2px(context, 24);
        layoutParams.height = SysTools.dip2px(context, 24);
        txt_item_count.setLayoutParams(layoutParams);
        txt_item_count.setVisibility(View.GONE);

        txt_item_count.setVisibility(View.GONE);
        // Shows a 1-based number from the station's own position field rather than the adapter
        // position: a getPositon() of 0 shows "1".
        txt_item_count.setText(stationInfo.getPositon() + 1 + "");
        txt_item_count.setVisibility(View.VISIBLE);
        txt_item_count.setBackgroundResource(R.drawable.st_bg_num);

        txt_item_station_name.setText(stationInfo.getStatName());
        txt_item_station_name.setTextColor(Color.BLACK);
        txt_item_station_name.setTag(R.id.tag_statid, stationInfo.getStatId());
        txt_item_station_name.setTag(R.id.tag_statname, stationInfo.getStatName());
        txt_item_station_name.setOnClickListener(this);

        // Both badges start hidden on each bind and are shown again only for in/out stations,
        // according to their evaluation.
        txt_item_stat1.setVisibility(View.INVISIBLE);
        txt_item_stat2.setVisibility(View.INVISIBLE);

        view_item_line_v.setMinimumHeight(SysTools.dip2px(context, 72));

        txt_item_station_name.setTag(R.id.tag_line_position, position);
        // consecutive entries of the same station only show the name once
        if (position > 0 && stationInfo.getStatId().equals(((StationInfo) this.getItem(position - 1)).getStatId())) {
            txt_item_count.setText("");
            txt_item_count.setVisibility(View.GONE);
            txt_item_station_name.setVisibility(View.GONE);
            txt_item_station_name.setTextColor(Color.BLACK);
        } else {
            txt_item_station_name.setVisibility(View.VISIBLE);
            // The current stop shows a red name, and its count badge shows the st_curr image at
            // wrap-content size instead of a number.
            if (FusionCode.StationType.IS_CURRENT(stationInfo.getType())) {
                txt_item_station_name.setTextColor(Color.RED);
                txt_item_count.setText("");
                txt_item_count.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) txt_item_count.getLayoutParams();
                layoutParams1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                txt_item_count.setLayoutParams(layoutParams1);
                txt_item_count.setBackgroundResource(R.drawable.st_curr);

                // Records this row as current and redraws so rows already bound are colored
                // against it; on the rebind the positions match, so no second redraw is triggered.
                if (currPosition != position) {
                    currPosition = position;
                    this.notifyDataSetChanged();
                }

            } else {
                if (currPosition != -1) {
                    txt_item_station_name.setTextColor(Color.BLACK);
                    // Stops before the current one stay black and those after it turn gray: with
                    // the current stop at 3, row 1 is black and row 5 is gray.
                    if (position < currPosition) {
                        txt_item_station_name.setTextColor(Color.BLACK);
                    } else if (position > currPosition) {
                        txt_item_station_name.setTextColor(Color.GRAY);
                    }
                } else {
                    txt_item_station_name.setTextColor(Color.BLACK);
                }

            }
        }

        view_item_line_v.setMinimumHeight(SysTools.dip2px(context, 112));

        // Only stations with a bus arriving or leaving get the in/out area, the bus icon and the
        // evaluation text. Such stations must carry realtime line info with an evaluation and a
        // description, since these are read here without checks.
        if (FusionCode.StationType.IS_IN(stationInfo.getType()) || FusionCode.StationType.IS_OUT(stationInfo.getType())) {


            if (FusionCode.StationType.IS_IN(stationInfo.getType())) {
                txt_item_stat1.setVisibility(View.INVISIBLE);

                // These tags let onClick hand the realtime LineInfo to the callback without
                // looking up the row.
                txt_item_stat1.setTag(R.id.tag_lineid, stationInfo.getRealtimeLineInfo().getLineId());
                txt_item_stat1.setTag(R.id.tag_equid, stationInfo.getRealtimeLineInfo().getEquId());
                txt_item_stat1.setTag(R.id.tag_line_info, stationInfo.getRealtimeLineInfo());
                txt_item_stat1.setOnClickListener(this);

                img_item_bus_icon.setImageResource(R.drawable.st_bus_in);
                txt_item_stat2.setVisibility(View.INVISIBLE);
            } else if (FusionCode.StationType.IS_OUT(stationInfo.getType())) {
                // A leaving bus always shows the second badge; nothing later in this branch hides
                // it again.
                txt_item_stat2.setVisibility(View.VISIBLE);
                txt_item_stat2.setTag(R.id.tag_lineid, stationInfo.getRealtimeLineInfo().getLineId());
                txt_item_stat2.setTag(R.id.tag_equid, stationInfo.getRealtimeLineInfo().getEquId());
                txt_item_stat2.setTag(R.id.tag_line_info, stationInfo.getRealtimeLineInfo());
                txt_item_stat2.setOnClickListener(this);
                img_item_bus_icon.setImageResource(R.drawable.st_bus_out);
            }
            layout_item_in_out.setVisibility(View.VISIBLE);
            img_item_in_out.setVisibility(View.VISIBLE);

            LineInfo lineDetailInfo = stationInfo.getRealtimeLineInfo();

            EvaInfo evaluate = lineDetailInfo.getEvaluate();
            txt_item_desc.setText(lineDetailInfo.getDesc().replace("您", "我"));
            if (!TextUtils.isEmpty(evaluate.getChampion())) {
                txt_item_nameing.setText(TextUtil.buildStringByParam("冠名 ", evaluate.getChampion()));
            } else {
                txt_item_nameing.setText("");
            }
            // The latest evaluation code picks the badge. "1", "2" and "3" show stat1 with the
            // has-seat, no-seat or crowded image, and "4" shows stat2. Any other non-empty value
            // leaves the badges as set above.
            if (!TextUtils.isEmpty(evaluate.getLatestEva())) {
                if (evaluate.getLatestEva().equals("4")) {
                    txt_item_stat2.setVisibility(View.VISIBLE);

                } else if (evaluate.getLatestEva().equals("3")) {
                    txt_item_stat1.setVisibility(View.VISIBLE);
                    txt_item_stat1.setImageResource(R.drawable.st_crowd_seat_tag);
                } else if (evaluate.getLatestEva().equals("2")) {
                    txt_item_stat1.setVisibility(View.VISIBLE);
                    txt_item_stat1.setImageResource(R.drawable.st_no_seat_tag);
                } else if (evaluate.getLatestEva().equals("1")) {
                    txt_item_stat1.setImageResource(R.drawable.st_has_seat_tag);
                    txt_item_stat1.setVisibility(View.VISIBLE);
                }
            } else {
                txt_item_stat1.setVisibility(View.INVISIBLE);
            }


        }


    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        // One listener serves every clickable child, dispatching on the view id.
        if (id == R.id.txt_item_station_name) {
            String statId = (String) v.getTag(R.id.tag_statid);
            String statName = (String) v.getTag(R.id.tag_statname);
            int position = (int) v.getTag(R.id.tag_line_position);

            // Sets currPosition to -1, so after the next redraw every station name is black; the
            // list is not refreshed here.
            this.update(position);

            EventBus.getDefault().post(new Tuple2(statId, statName), "change_station");

        } else if (id == R.id.txt_item_stat1 || id == R.id.txt_item_stat2) {
            v.getTag(R.id.tag_lineid);
            v.getTag(R.id.tag_equid);

            LineInfo lineInfo = (LineInfo) v.getTag(R.id.tag_line_info);

            if (mSelectStationCallback != null) {
                mSelectStationCallback.onSelectStationLineInfo(lineInfo);
            }

        } else if (id == R.id.layout_item_in_out) {

            try {
                // The in/out area's plain tag holds the row position stored during binding; a
                // failed cast is printed rather than thrown.
                int statPos = (int) v.getTag();

                if (this.mSelectStationCallback != null) {

                    this.mSelectStationCallback.onSelectStation(statPos);
                }

            } catch (RuntimeException e) {

                e.printStackTrace();
            }

        }

    }


    /**
     * Rows are disabled as list items, so only the child views with their own click listeners
     * respond.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Clears currPosition to -1 whatever position is passed, and does not redraw the list.
     */
    public void update(int position) {
        currPosition = -1;

    }

    /**
     * Sets the current row without redrawing; the next bind colors names against it.
     */
    public void updataSelectPosition(int currPosition) {
        this.currPosition = currPosition;

    }
}
