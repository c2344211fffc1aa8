/*
 * Picks the screen to open after login from the stored isGrid mode, the registration flag, whether
 * an index exists, the user's saved gesture password and the real-name state. createIntent only
 * builds and returns the Intent and leaves starting it to the caller. It may also write a default
 * isGrid and set IpApplication.isRegister as side effects.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;

/**
 * 功能：根据手势密码设置决定登录后跳转的界面
 */
public final class GridIntentRouter {

    public static boolean isBlank(final String value) {
        // Whitespace-only text counts as blank, so "  " returns true, just like null or "".
        return (value == null) || "".equals(value.trim());
    }

    public static Intent createIntent(Context context, String loginMethod, boolean hasIndex, boolean isRegister) {
        Intent intent;
        String currentMode = (String) SettingsPrefs.getSetting(context, "String", "isGrid");
        // A first login by any method other than "2" defaults the mode to "1" and persists it, so
        // the gesture branch below runs. Example: loginMethod "1" with no stored isGrid gives
        // currentMode "1".
        if (!"2".equals(loginMethod) && SettingsPrefs.isEmpty(currentMode)) {
            SettingsPrefs.putSetting(context, "isGrid", (Object) "1");
            currentMode = "1";
        }
        // Registration takes priority over every gesture setting and always leads to the main
        // screen in a new task.
        if (isRegister) {
            IpApplication.isRegister = isRegister;
            intent = new Intent(context, NewMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (currentMode.equals("1")) {
            if (hasIndex) {
                // The gesture password is stored per user in a preferences file named after the
                // session login name. A blank value sends the user to GridInputActivity to create
                // one.
                SharedPreferences sharedPreferences = context.getSharedPreferences("setting_date_" + IpApplication.getInstance().getSessionLoginName(),
                        Context.MODE_PRIVATE);
                String gridPassword = sharedPreferences.getString("gridpassword", "");
                if (isBlank(gridPassword)) {
                    intent = new Intent(context, GridInputActivity.class);
                } else {
                    intent = new Intent(context, NewMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else if (IpApplication.getInstance().getRealNameState().equals("2")) {
                intent = new Intent(context, NewMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(context, VerifyTypeActivity.class);
            }
        } else {
            // Any mode other than "1", such as "0", goes straight to the main screen, and unlike
            // the other main-screen cases it adds no FLAG_ACTIVITY_NEW_TASK.
            intent = new Intent(context, NewMainActivity.class);
        }
        return intent;
    }

}
