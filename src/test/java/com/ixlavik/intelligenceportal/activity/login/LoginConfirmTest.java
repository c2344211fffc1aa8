package com.ixlavik.intelligenceportal.activity.login;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginConfirmTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    /** Signed in on another phone: back is refused, the notice leads to the login screen, which then waits for the user (no auto login). */
    @Test
    public void signedInElsewhereLeadsBackToLogin() {
        LoginConfirmActivity notice = open(LoginConfirmActivity.class, new Intent());
        assertEquals("您的帐号已在其它手机登录，请重新登录！如非本人操作，请尽快修改密码！",
                ((TextView) notice.findViewById(R.id.dialog_message)).getText().toString());
        notice.onBackPressed();
        assertFalse(notice.isFinishing());
        click(notice, R.id.confirm_btn);
        startedIntent(notice, LoginActivity.class);
        assertEquals(1, notice.getSharedPreferences("spName", 0).getInt("loginout", 0));
    }
}
