/* Stand-in for the sticky-list-headers widget: an adapter whose rows fall into groups, each group
   shown under its header view. b_2 is the short name the module's pull list checks for. */
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface b_2 extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
