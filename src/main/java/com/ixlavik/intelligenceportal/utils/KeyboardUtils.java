/*
 * Shows or hides the soft keyboard through the system input method manager. Hiding uses the
 * activity's currently focused view and does nothing when no view has focus. Showing targets the
 * given text field.
 */
package com.ixlavik.intelligenceportal.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {

    public static void hideKeyboard(final Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showKeyboard(final Activity activity, final EditText editText) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard without the implicit-show hint. The field normally needs
        // focus for the request to take effect.
        imm.showSoftInput(editText, 0);
    }
}
