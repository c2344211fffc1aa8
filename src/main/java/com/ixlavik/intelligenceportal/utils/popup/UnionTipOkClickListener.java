/*
 * Dismisses the popup it was built with when the OK area of a showUnionTip tip is clicked,
 * whichever view reports the click.
 */
package com.ixlavik.intelligenceportal.utils.popup;

import android.view.View;
import android.widget.PopupWindow;

final class UnionTipOkClickListener implements View.OnClickListener {
    UnionTipOkClickListener(PopupHelper paramPopupHelper,
                            PopupWindow paramPopupWindow) {
        this.popupHelper = paramPopupHelper;
        this.window = paramPopupWindow;
    }

    final PopupHelper popupHelper;
    final PopupWindow window;

    @Override
    public final void onClick(View paramView) {
        this.window.dismiss();
    }
}
