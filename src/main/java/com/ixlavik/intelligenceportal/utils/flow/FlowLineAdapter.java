/*
 * Adapter that draws a numbered sequence of steps in a grid, one cell per string in
 * FlowLineItems.getValues(). Each cell shows its 1-based number and its text, and the connector
 * layouts on its left and right are hidden at the two ends of the sequence. The cell at the
 * 1-based locatePosition gets a different number background. FlowLineFactory creates it.
 */
package com.ixlavik.intelligenceportal.utils.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

final class FlowLineAdapter extends BaseAdapter {

    private final Context context;

    private final FlowLineItems items;

    public FlowLineAdapter(Context context, FlowLineItems items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // The cell count is the length of the values array, so items and its values must be
        // non-null.
        return items.getValues().length;
    }

    @Override
    public final Object getItem(int position) {
        // Cell content is read straight from items in getView, not through getItem.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already holds its ViewHolder in its tag, so findViewById runs only when
        // a new cell is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.flow_line_item, null);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.linear_one);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.linear_two);
            holder.numberText = (TextView) convertView.findViewById(R.id.text_num);
            holder.contentText = (TextView) convertView.findViewById(R.id.text_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both connector checks run independently, so a one-element array hides both the left and
        // right connector.
        if (postion == 0) {
            holder.leftLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.leftLayout.setVisibility(View.VISIBLE);
        }
        if (postion == items.getValues().length - 1) {
            holder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.rightLayout.setVisibility(View.VISIBLE);
        }
        // locatePosition is 1-based. With locatePosition 2, position 1 shows "2" on flow_03, and
        // every other cell uses flow_02. A locatePosition of 0 or past the array's end marks no
        // cell.
        if (postion >= items.getLocatePosition() - 1) {
            if (postion == items.getLocatePosition() - 1) {
                holder.numberText.setText(String.valueOf(postion + 1));
                holder.numberText.setBackgroundResource(R.drawable.flow_03);
            } else {
                holder.numberText.setText(String.valueOf(postion + 1));
                holder.numberText.setBackgroundResource(R.drawable.flow_02);
            }
        } else {
            holder.numberText.setText(String.valueOf(postion + 1));
            holder.numberText.setBackgroundResource(R.drawable.flow_02);
        }
        holder.contentText.setText(items.getValues()[postion]);
        return convertView;
    }

    /**
     * Holds the four child views so that recycled cells skip the lookups.
     */
    final class ViewHolder {

        private RelativeLayout leftLayout, rightLayout;

        private TextView numberText, contentText;

    }

}
