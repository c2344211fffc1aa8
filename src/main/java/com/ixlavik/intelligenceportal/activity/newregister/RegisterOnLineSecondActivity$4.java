/*
 * Click listener bound to one Dialog instance that closes that dialog when clicked.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.app.Dialog;
import android.view.View;

class RegisterOnLineSecondActivity$4 implements android.view.View.OnClickListener {
    final RegisterOnLineSecondActivity activity;
    /**
     * Fixed at construction, so each listener closes only the dialog it was made for.
     */
    final Dialog dialog;

    RegisterOnLineSecondActivity$4(RegisterOnLineSecondActivity registeronlinesecondactivity, Dialog dialog1)
    {
        activity = registeronlinesecondactivity;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
