/*
 * Click listener that opens RegisterBankListActivity from the held RegisterOnLineSecondActivity,
 * with no extras.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.view.View;

class RegisterOnLineSecondActivity$2 implements View.OnClickListener {
    final RegisterOnLineSecondActivity activity;

    RegisterOnLineSecondActivity$2(RegisterOnLineSecondActivity registeronlinesecondactivity)
    {
        activity = registeronlinesecondactivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, RegisterBankListActivity.class);
        activity.startActivity(intent);
    }
}
