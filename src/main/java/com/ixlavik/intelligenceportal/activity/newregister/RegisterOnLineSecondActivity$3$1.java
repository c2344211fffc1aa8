/*
 * Runnable posted by the invite-code focus listener when the field is empty; when it runs, it asks
 * the activity to focus edit_account_code again.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

class RegisterOnLineSecondActivity$3$1 implements Runnable {
    final RegisterOnLineSecondActivity$3 outer;

    RegisterOnLineSecondActivity$3$1(RegisterOnLineSecondActivity$3 registeronlinesecondactivity$3)
    {
        outer = registeronlinesecondactivity$3;
    }

    public void run()
    {
        outer.activity.getFocus(outer.activity.edit_account_code);
    }
}
