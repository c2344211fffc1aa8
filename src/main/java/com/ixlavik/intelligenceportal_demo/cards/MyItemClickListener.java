/*
 * Click handler for a personal item row. When the item's click key is non-empty it asks the module
 * switcher to act on that key, passing the row layout's id rather than the clicked view's id.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;

import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;

final class MyItemClickListener implements View.OnClickListener {
    
    final MyItemModule item;
    
    MyItemClickListener(MyItemModule item) {
        this.item = item;
    }

    public final void onClick(View arg0) {
        String clickKey = item.getClickKey();
        if (clickKey != null && clickKey.length() > 0) {
            ModuleSwitcher.getInstance().toggleModulePush(
                    item.getViewBinder().getActivity(), clickKey, item.layout.getId());
        }
    }
}
