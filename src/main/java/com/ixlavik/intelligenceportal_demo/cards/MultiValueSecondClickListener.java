/*
 * Click handler for the whole three-value card. It sends clickTargets[0] and the clicked view's id
 * to the module switcher, and it is attached after clickTargets is filled from a non-empty style
 * key.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;

import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;

final class MultiValueSecondClickListener implements View.OnClickListener {
    
    final CityBModule item;
    
    MultiValueSecondClickListener(CityBModule item) {
        this.item = item;
    }

    public final void onClick(View arg0) {
        ModuleSwitcher.getInstance().toggleModulePush(
                item.getViewBinder().getActivity(), item.clickTargets[0], arg0.getId());
    }
}
