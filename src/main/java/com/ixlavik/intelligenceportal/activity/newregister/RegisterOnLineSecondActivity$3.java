/*
 * Checks the invite code in edit_account_code when that field loses focus. An empty code, or one
 * that does not end in "8", shows a toast and posts a runnable that gives the field focus again.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.view.View;
import android.widget.Toast;

class RegisterOnLineSecondActivity$3 implements android.view.View.OnFocusChangeListener {
    final RegisterOnLineSecondActivity activity;

    RegisterOnLineSecondActivity$3(RegisterOnLineSecondActivity registeronlinesecondactivity)
    {
        activity = registeronlinesecondactivity;
    }

    public void onFocusChange(View view, boolean flag)
    {
        // Only loss of focus (flag false) is checked; gaining focus does nothing.
        if (!flag)
        {
            String code = activity.edit_account_code.getText().toString();
            if (code == null || "".equals(code))
            {
                Toast.makeText(activity, "\u8BF7\u5148\u8F93\u5165\u9080\u8BF7\u7801", Toast.LENGTH_LONG).show();
                // Posting defers the refocus until this callback has returned, instead of calling
                // getFocus inside it.
                activity.edit_account_code.getHandler().post(new RegisterOnLineSecondActivity$3$1(this));
                return;
            }
            // Only the last character is compared: "12348" passes, "12345" fails.
            if (!"8".equals(code.substring(code.length() - 1, code.length())))
            {
                Toast.makeText(activity, "\u60A8\u8F93\u5165\u7684\u9080\u8BF7\u7801\u4E0D\u6B63\u786E\uFF01", Toast.LENGTH_LONG).show();
                activity.edit_account_code.getHandler().post(new RegisterOnLineSecondActivity$3$2(this));
                return;
            }
        }
    }
}
