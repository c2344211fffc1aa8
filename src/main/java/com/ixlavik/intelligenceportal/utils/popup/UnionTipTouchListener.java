/*
 * Closes a showUnionTip popup when a touch ends above its pop_layout view, so releasing over the
 * area above the tip acts as a cancel.
 */
package com.ixlavik.intelligenceportal.utils.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlavik.intelligenceportal_gaochun.R;

final class UnionTipTouchListener implements View.OnTouchListener {
    UnionTipTouchListener(PopupHelper popupHelper, View paramView,
                          PopupWindow paramPopupWindow) {
        this.popupHelper = popupHelper;
        this.view = paramView;
        this.window = paramPopupWindow;
    }

    final PopupHelper popupHelper;
    final View view;
    final PopupWindow window;

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        int i = this.view.findViewById(R.id.pop_layout).getTop();
        // Worked case: with pop_layout's top at 400, a release at y 150 dismisses, while one at
        // 400 or below does not, since the test is strict.
        int j = (int) paramMotionEvent.getY();
        // dismiss when the touch is released above the popup content
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) && (j < i)) {
            this.window.dismiss();
        }
        return true;
    }
}
