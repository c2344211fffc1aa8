/* Stand-in for the sticky-list-headers widget: a ListView that shows each group's header above the
   first row of the group (the header does not stay pinned while scrolling). */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter instanceof StickyListHeadersAdapter ? new HeaderAdapter((StickyListHeadersAdapter) adapter) : adapter);
    }

    /** Shows the rows of a sticky adapter, each first row of a group below its header. */
    static final class HeaderAdapter extends BaseAdapter {
        final StickyListHeadersAdapter adapter;

        HeaderAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new Observer());
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
                row.addView(adapter.getHeaderView(position, null, row));
            }
            row.addView(adapter.getView(position, null, row));
            return row;
        }

        final class Observer extends DataSetObserver {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        }
    }
}
