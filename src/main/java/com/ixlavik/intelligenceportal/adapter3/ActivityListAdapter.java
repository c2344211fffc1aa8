/*
 * Feeds a list view with activity rows, inflating either the public or the personal row layout
 * according to the flag given at construction. When the list has entries, getView fills each row
 * from it. When the list is null or empty, getCount still reports five rows and getView only hides
 * each row's arrow, so the layout's own content stays in place. Each row view keeps a holder in
 * its tag, so later binds skip the view lookups.
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.my.MyActivityInfo;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 公共/我的活动Adapter
 */
public final class ActivityListAdapter extends BaseAdapter {
    private final Context context;//上下文
    private final List<MyActivityInfo> activities;//活动列表
    /**
     * Set once in the constructor; it picks the row layout and also decides whether the time shows
     * as a start–end range or as a single time.
     */
    private final boolean showPublic;//显示公共

    public ActivityListAdapter(Context context, List<MyActivityInfo> activities, boolean showPublic) {
        this.context = context;
        this.activities = activities;
        this.showPublic = showPublic;
    }

    @Override
    public final int getCount() {
        if (activities != null && activities.size() != 0) {
            return activities.size();
        } else {
            // Five placeholder rows are reported for a null or empty list, so getView must not
            // index the list in that case; the same check in getView guards it.
            return 5;
        }
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        ActivityViewHolder holder = null;
        if (convertView == null) {
            holder = new ActivityViewHolder();
            View route;
            if (showPublic) {
                route = LayoutInflater.from(context).inflate(R.layout.public_activity_item, null);
            } else {
                route = LayoutInflater.from(context).inflate(R.layout.my_activity_item, null);
            }

            holder.timeText = (TextView) route.findViewById(R.id.text_time);
            holder.contentText = (TextView) route.findViewById(R.id.text_content);
            holder.ringIcon = (ImageView) route.findViewById(R.id.img_ring);
            // The arrow id comes from a different R class than the other views, so both row
            // layouts must contain a view with that id for the lookup to return it.
            holder.arrowIcon = (ImageView) route.findViewById(com.dorvilix.traffic.app.R.id.img_arrow);

            route.setTag(holder);
            convertView = route;
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }

        if (activities != null && activities.size() != 0) {
            if (showPublic) {
                (holder.timeText).setText(activities.get(position).getStartTime() + " - " + activities.get(position).getEndTime());
            } else {
                // Only the personal layout forces the ring icon visible; the public branch leaves
                // it as the layout or the recycled view had it.
                holder.ringIcon.setVisibility(View.VISIBLE);
                (holder.timeText).setText(activities.get(position).getTime());
            }
            holder.contentText.setText(activities.get(position).getContent());
            // A ring value of exactly "0" selects ring_icon; null or any other value selects
            // no_ring_icon.
            if (activities.get(position).getRing() != null && "0".equals(activities.get(position).getRing())) {
                holder.ringIcon.setBackgroundResource(R.drawable.ring_icon);
            } else {
                holder.ringIcon.setBackgroundResource(R.drawable.no_ring_icon);
            }
        } else {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    final class ActivityViewHolder {
        private TextView timeText;
        private TextView contentText;
        private ImageView ringIcon;
        private ImageView arrowIcon;
    }
}
