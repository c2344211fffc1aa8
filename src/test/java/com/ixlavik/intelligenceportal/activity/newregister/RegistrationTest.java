package com.ixlavik.intelligenceportal.activity.newregister;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    /** The tile of the registration menu that shows the given name. */
    private static View tile(View root, String name) {
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = tile(((ViewGroup) root).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static RegisterOnLineSecondActivity socialForm(String password) {
        RegisterOnLineSecondActivity second = open(RegisterOnLineSecondActivity.class, new Intent().putExtra("register_type", 0));
        type(second, R.id.edit_shebaoName, "孙小美");
        type(second, R.id.edit_shebao, "SB1005");
        type(second, R.id.edit_shebao_password, password);
        type(second, R.id.edit_shebao_tel, "13900000005");
        ((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
        return second;
    }

    /** From the login screen: the social-security way, the code by SMS, a password, then signed in. */
    @Test
    public void registersWithSocialSecurityAccount() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.text_register);
        RegisterTypeNewActivity menu = next(login, RegisterTypeNewActivity.class);
        tile(menu.findViewById(R.id.linearType), "社保帐号认证").performClick();
        RegisterOnLineSecondActivity opened = next(menu, RegisterOnLineSecondActivity.class);
        assertEquals("社保帐号认证", ((TextView) opened.findViewById(R.id.text_title)).getText().toString());

        RegisterOnLineFourthActivity fourth = next(throughCodeStep(socialForm("222222")), RegisterOnLineFourthActivity.class);
        type(fourth, R.id.edit_password, "abc12345");
        type(fourth, R.id.edit_repassword, "abc12345");
        click(fourth, R.id.btn_done);
        await(() -> org.robolectric.Shadows.shadowOf(fourth).peekNextStartedActivity() != null
                && NewMainActivity.class.getName().equals(org.robolectric.Shadows.shadowOf(fourth)
                        .peekNextStartedActivity().getComponent().getClassName()));
        assertTrue(IpApplication.getInstance().getCurrentUserId().matches("u\\d+"));
        assertTrue(IpApplication.getInstance().getSPData("verifyToken").length() > 0);
    }

    /** The fast registration (no phone step): a mail, a nickname and a password register and sign in with the
        nickname kept; the mail, typed in small letters, signs in again from the login screen. */
    @Test
    public void fastRegistrationSignsTheNewUserIn() throws Exception {
        RegisterFastActivity fast = open(RegisterFastActivity.class, new Intent());
        type(fast, R.id.edit_email, "xiaoming@example.com");
        type(fast, R.id.edit_nick, "小明");
        type(fast, R.id.edit_pas, "abc12345");
        type(fast, R.id.edit_repas, "abc12345");
        type(fast, R.id.edit_code, com.ixlavik.intelligenceportal.utils.CaptchaGenerator.getInstance().getCode());
        ((CheckBox) fast.findViewById(R.id.checkbox)).setChecked(true);
        click(fast, R.id.btn_submit);
        awaitStart(fast);
        assertEquals("注册成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(IpApplication.getInstance().getCurrentUserId().matches("u\\d+"));
        assertEquals("1", IpApplication.getInstance().getRealNameState());
        assertEquals("小明", IpApplication.getInstance().getUserName());
        String user = IpApplication.getInstance().getCurrentUserId(), session = IpApplication.getInstance().getSPData("verifyToken");
        signIn("xiaoming@example.com", "abc12345");
        String again = IpApplication.getInstance().getSPData("verifyToken");
        assertTrue(again.length() > 0 && !again.equals(session));
        assertEquals(user, IpApplication.getInstance().getCurrentUserId());
    }

    @Test
    public void refusesWrongDetailsAndAWrongCode() throws Exception {
        assertEquals("实名信息核对不一致，请检查后重新输入", clickForToast(socialForm("999999"), R.id.btn_next));

        RegisterOnLineFourthActivity fourth = open(RegisterOnLineFourthActivity.class, new Intent().putExtra("register_type", 0));
        type(fourth, R.id.edit_password, "abc12");
        type(fourth, R.id.edit_repassword, "abc12");
        assertEquals("请输入6-20位英文字母、数字或符号", clickForToast(fourth, R.id.btn_done));

        RegisterOnLineThirdActivity third = open(RegisterOnLineThirdActivity.class,
                new Intent().putExtra("register_type", 0).putExtra("register_tel", "13900000005").putExtra("register_bind_type", "0"));
        type(third, R.id.edit_code, "000000");
        assertEquals("验证码不正确", clickForToast(third, R.id.btn_next));
    }

    /** The code gateway's long text comes in two parts in one broadcast: it is kept whole and told once. */
    @Test
    public void longGatewayTextIsKeptWholeAndToldOnce() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu(1, "【我的南京】验证码123456，"), pdu(2, "十分钟内有效。")}));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("【我的南京】验证码123456，十分钟内有效。", com.ixlavik.intelligenceportal.config.ServerConfig.smsContent);
        assertEquals(1, org.robolectric.Shadows.shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "SMSAction".equals(i.getAction())).count());
    }

    /** Part seq of 2 of a UCS-2 text from 10690000, as a phone receives it (SMS-DELIVER). */
    private static byte[] pdu(int seq, String text) throws Exception {
        byte[] body = text.getBytes("UTF-16BE");
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(new byte[] {0, 0x44, 8, (byte) 0x81, 0x01, (byte) 0x96, 0, 0, 0, 8, 0x52, 0x10, 0x10, 0, 0, 0, 0,
                (byte) (6 + body.length), 5, 0, 3, 7, 2, (byte) seq});
        pdu.write(body);
        return pdu.toByteArray();
    }
}
