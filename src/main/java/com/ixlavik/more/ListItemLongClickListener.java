/*
 * Long-press handler for MoreAdapter grids, preceded by a 50 ms vibration. The first long press
 * turns on edit mode and puts every built grid into select mode. Once in edit mode, long-pressing
 * an item whose key is not yet present appends it to the first category. Ignored while the
 * real-name state is "2".
 */
package com.ixlavik.more;

import android.view.View;
import android.widget.AdapterView;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.city.CityMainName;

import java.util.List;

final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MoreAdapter owner;
    final List items;

    ListItemLongClickListener(MoreAdapter owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
        if ("2".equals(IpApplication.getInstance().getRealNameState())) {
        } else {
            owner.vibrator.vibrate(50L);
            if (!owner.editMode) {
                MoreActivity.manageText.setText("");
                owner.editMode = true;

                for (int index = 0; index < owner.categories.size(); index++) {
                    if (owner.itemGrids[index] != null) {
                        owner.itemGrids[index].setSelectMode(owner.editMode);
                        owner.itemGrids[index].notifyDataSetChanged();
                    }
                }
            } else {
                String key = ((CityMainName) items.get(position)).getKey();
                // containsCategory keeps the same key from being added twice.
                if (!owner.containsCategory(key)) {
                    ((List) (owner.categories.get(0)).getItems()).add(items.get(position));
                    owner.notifyDataSetChanged();
                }
            }
        }
        // Returning true consumes the long press, so the platform does not also deliver an item
        // click for it.
        return true;
    }
}
