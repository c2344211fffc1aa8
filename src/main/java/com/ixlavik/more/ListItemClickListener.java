/*
 * Handles taps on MoreAdapter grid items. In edit mode a tap removes the item from the first
 * category's list and refreshes the grids affected. Otherwise the tap is handed to
 * GridItemClickListener with the same arguments. Nothing happens while the real-name state is "2".
 */
package com.ixlavik.more;

import android.view.View;
import android.widget.AdapterView;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.city.CityMainName;

import java.util.List;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final MoreAdapter owner;
    final List items;
    final MoreAdapter.ViewHolder holder;

    ListItemClickListener(MoreAdapter owner, List items, MoreAdapter.ViewHolder holder) {
        this.owner = owner;
        this.items = items;
        this.holder = holder;
    }

    @Override
    public final void onItemClick(final AdapterView<?> paramAdapterView, final View view, int pos, long id) {
        if ("2".equals(IpApplication.getInstance().getRealNameState())) {
        } else {
            int selectedPos = ((CityMainName) items.get(pos)).getPicId();
            if (owner.editMode) {
                owner.markChanged();

                // The key is read before removal because findCategoryIndex uses it to locate a
                // second grid to refresh. An index of -1, or a grid not built yet, skips that
                // refresh.
                String key = ((CityMainName) items.get(pos)).getKey();
                owner.categories.get(0).getItems().remove(items.get(pos));
                // Once the first list is empty, its grid is collapsed to one column and disabled.
                if (owner.categories.get(0).getItems().size() == 0) {
                    holder.dragView.setNumColumns(1);
                    holder.dragView.setEnabled(false);
                }

                owner.itemGrids[0].notifyDataSetChanged();
                int index = owner.findCategoryIndex(key);
                if (index != -1 && owner.itemGrids[index] != null) {
                    owner.itemGrids[index].notifyDataSetChanged();
                }
            } else {
                new GridItemClickListener(owner, items, holder).onItemClick(paramAdapterView, view, pos, id);
            }
        }
    }
}
