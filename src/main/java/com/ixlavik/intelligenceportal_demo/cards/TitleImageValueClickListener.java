/*
 * Click handler for the title-image-value card. It sends the card's current click key and the
 * clicked view's id to the module switcher, using the binder's activity.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;

import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;

final class TitleImageValueClickListener implements View.OnClickListener {
    
    final CityCModule item;
    
    TitleImageValueClickListener(CityCModule item) {
        this.item = item;
    }

    public final void onClick(View arg0) {
        ModuleSwitcher.getInstance().toggleModulePush(
                item.getViewBinder().getActivity(), item.getClickKey(), arg0.getId());
    }
}
