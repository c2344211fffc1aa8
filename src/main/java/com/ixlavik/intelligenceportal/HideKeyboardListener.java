/*
 * Click listener that hides the soft keyboard for whichever view currently has focus in the owning
 * BaseActivity.
 */
package com.ixlavik.intelligenceportal;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏手机自带键盘
 */
final class HideKeyboardListener implements View.OnClickListener {
    final BaseActivity activity;

    HideKeyboardListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from the focused view, so the call is skipped when nothing
            // has focus or no input method is active. HIDE_NOT_ALWAYS keeps a keyboard that was
            // shown with SHOW_FORCED.
            if (imm.isActive() && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
