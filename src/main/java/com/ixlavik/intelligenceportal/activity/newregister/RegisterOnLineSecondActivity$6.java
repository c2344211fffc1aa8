/*
 * Click listener that closes the activity's tipWindow, reading the field at click time, so it
 * closes whatever window the field holds then.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.view.View;

class RegisterOnLineSecondActivity$6 implements android.view.View.OnClickListener {
    final RegisterOnLineSecondActivity activity;

    RegisterOnLineSecondActivity$6(RegisterOnLineSecondActivity registeronlinesecondactivity)
    {
        activity = registeronlinesecondactivity;
    }

    public void onClick(View view)
    {
        activity.tipWindow.dismiss();
    }
}
