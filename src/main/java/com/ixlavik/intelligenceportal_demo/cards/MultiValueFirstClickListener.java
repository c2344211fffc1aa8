/*
 * Click handler for the data area of the three-value card. It sends clickTargets[1] and the
 * clicked view's id to the module switcher, and the card attaches it only when the style key
 * contained "|".
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;

import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;

final class MultiValueFirstClickListener implements View.OnClickListener {
    
    final CityBModule item;
    
    MultiValueFirstClickListener(CityBModule item) {
        this.item = item;
    }

    public final void onClick(View arg0) {
        ModuleSwitcher.getInstance().toggleModulePush(
                item.getViewBinder().getActivity(), item.clickTargets[1], arg0.getId());
    }
}
