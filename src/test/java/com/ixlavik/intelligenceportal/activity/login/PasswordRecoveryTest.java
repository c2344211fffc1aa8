package com.ixlavik.intelligenceportal.activity.login;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.utils.CaptchaGenerator;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    /** From the login screen: account and id number, the code that arrives by SMS, a new password, then login with it. */
    @Test
    public void recoversPasswordByPhone() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.text_backpassword);
        BackPasswordActivity first = next(login, BackPasswordActivity.class);
        type(first, R.id.edit_account, "13900000006");
        type(first, R.id.edit_sfz, "320102197003030067");
        type(first, R.id.edit_code, CaptchaGenerator.getInstance().getCode());
        click(first, R.id.btn_next);
        awaitStart(first);
        BackPasswordTelActivity tel = next(first, BackPasswordTelActivity.class);

        awaitCode(tel, R.id.edit_code);
        click(tel, R.id.btn_next);
        awaitStart(tel);
        BackPasswordThirdActivity third = next(tel, BackPasswordThirdActivity.class);
        type(third, R.id.edit_password, "654321");
        type(third, R.id.edit_repassword, "654321");
        assertEquals("密码修改成功", clickForToast(third, R.id.btn_done));

        LoginActivity again = next(third, LoginActivity.class);
        type(again, R.id.edit_name, "13900000006");
        type(again, R.id.edit_password, "654321");
        click(again, R.id.btn_login);
        awaitStart(again);
        assertTrue(com.ixlavik.intelligenceportal.IpApplication.getInstance().getSPData("verifyToken").length() > 0);
    }

    @Test
    public void rejectsAWrongIdNumberAndAWrongCode() throws Exception {
        BackPasswordActivity first = open(BackPasswordActivity.class, new Intent());
        type(first, R.id.edit_account, "13900000006");
        type(first, R.id.edit_sfz, "320102198812120040");
        type(first, R.id.edit_code, "wrong");
        assertEquals("验证码输入有误", clickForToast(first, R.id.btn_next));
        type(first, R.id.edit_code, CaptchaGenerator.getInstance().getCode());
        assertEquals("用户未认证", clickForToast(first, R.id.btn_next));

        BackPasswordTelActivity tel = open(BackPasswordTelActivity.class,
                new Intent().putExtra("account", "13900000006").putExtra("userstatus", "1"));
        type(tel, R.id.edit_code, "000000");
        assertEquals("验证码不正确", clickForToast(tel, R.id.btn_next));
    }
}
