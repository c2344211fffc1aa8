package com.ixlavik.intelligenceportal.utils.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * Closes the one-button tip when a touch on the popup root is released above pop_layout.
 */
final class OneButtonTipTouchListener implements View.OnTouchListener {
    OneButtonTipTouchListener(PopupHelper paramPopupHelper, View paramView,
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
        // getTop is relative to pop_layout's parent. For example, with a top of 600, a release at
        // y 400 dismisses and one at 700 does not.
        int i = this.view.findViewById(R.id.pop_layout).getTop();
        // Only the release is tested, not the press or the moves.
        int j = (int) paramMotionEvent.getY();
        // dismiss when the touch is released above the popup content
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) && (j < i)) {
            this.window.dismiss();
        }
        // True is returned even when nothing is dismissed, so no touch passes through.
        return true;
    }
}
