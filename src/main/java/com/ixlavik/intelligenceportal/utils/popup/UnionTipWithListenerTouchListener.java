/*
 * Closes a showUnionTipWithListener popup when a touch is released above its pop_layout view,
 * independently of the caller's OK listener.
 */
package com.ixlavik.intelligenceportal.utils.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlavik.intelligenceportal_gaochun.R;

final class UnionTipWithListenerTouchListener implements View.OnTouchListener {
    UnionTipWithListenerTouchListener(PopupHelper paramPopupHelper,
                                      View paramView, PopupWindow paramPopupWindow) {
        this.popupHelper = paramPopupHelper;
        this.view = paramView;
        this.window = paramPopupWindow;
    }

    final PopupHelper popupHelper;
    final View view;
    final PopupWindow window;

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        int i = this.view.findViewById(R.id.pop_layout).getTop();
        // The cast truncates the float, so a release at y 399.9 becomes 399 and counts as above a
        // top of 400.
        int j = (int) paramMotionEvent.getY();
        // dismiss when the touch is released above the popup content
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) && (j < i)) {
            this.window.dismiss();
        }
        return true;
    }
}
