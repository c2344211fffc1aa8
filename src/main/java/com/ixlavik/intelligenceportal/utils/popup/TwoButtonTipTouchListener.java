/*
 * Closes a showTwoButtonTip popup when a touch is released above its pop_layout view, comparing
 * the event's y with that view's top.
 */
package com.ixlavik.intelligenceportal.utils.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlavik.intelligenceportal_gaochun.R;

final class TwoButtonTipTouchListener implements View.OnTouchListener {
    TwoButtonTipTouchListener(PopupHelper paramPopupHelper, View paramView,
                              PopupWindow paramPopupWindow) {
        this.popupHelper = paramPopupHelper;
        this.view = paramView;
        this.window = paramPopupWindow;
    }

    final PopupHelper popupHelper;
    final View view;
    final PopupWindow window;

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // The top is read on every event, so the test follows any relayout of the popup content.
        int i = this.view.findViewById(R.id.pop_layout).getTop();
        int j = (int) paramMotionEvent.getY();
        // dismiss when the touch is released above the popup content
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) && (j < i)) {
            this.window.dismiss();
        }
        // Returning true consumes every touch on the root, including those that do not dismiss.
        return true;
    }
}
