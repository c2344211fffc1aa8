package com.nj.childhospital;

import static com.nj.childhospital.HospitalTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.nj.childhospital.ui.CHMainActivity;
import com.nj.childhospital.ui.login.ForgetPasswordActivity;
import com.nj.childhospital.ui.login.LoginActivity;
import com.nj.childhospital.ui.person.ChangePassWordActivity;
import com.nj.childhospital.ui.person.PersonCenterActivity;
import com.nj.childhospital.ui.person.UpdatePersonActivity;
import com.nj.childhospital.util.AppDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password reset and change, the person centre and the profile. */
@RunWith(RobolectricTestRunner.class)
public class HospitalAccountTest extends HospitalScreens {

    /** The code in the last text the phone received (a text arrives five seconds after it was sent). */
    static String smsCode() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        java.util.List<String> box = servers.cloud.Phone.messages();
        return box.get(box.size() - 1).replaceAll("^[^|]*\\|\\D*(\\d{6}).*", "$1");
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndIdCard() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.txt_forget);
        final ForgetPasswordActivity forget = next(login);
        type(forget, R.id.txt_phone, "13900000002");
        type(forget, R.id.txt_card, "320104198002020000");
        type(forget, R.id.txt_password, "new888");
        click(forget, R.id.btn_sms);
        await(() -> "验证码已发送".equals(toast()));
        assertFalse(forget.findViewById(R.id.btn_sms).isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertTrue(forget.findViewById(R.id.btn_sms).isEnabled());
        type(forget, R.id.txt_sms, smsCode());
        click(forget, R.id.btn_submit);
        await(() -> "手机号与身份证号不符".equals(toast()));
        type(forget, R.id.txt_card, "320104198002022345");
        click(forget, R.id.btn_submit);
        await(forget::isFinishing);
        assertEquals("new888", shadowOf(forget).getResultIntent().getStringExtra("password"));
    }

    @Test
    public void personCentreShowsTheUserAndLogsOut() throws Exception {
        click(home, R.id.v_haslogin);
        PersonCenterActivity person = next(home);
        assertEquals("王芳", ((TextView) person.findViewById(R.id.txt_name)).getText().toString());
        click(person, R.id.navi_right);
        assertFalse(AppDataProvider.isLogin(person));
        assertEquals("", shadowOf(person).getNextStartedActivity().getStringExtra("userid"));
    }

    @Test
    public void loginKeepsTheUserForThePersonCentre() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.txt_name, "13700000009");
        type(login, R.id.txt_password, "old123");
        click(login, R.id.btn_login);
        await(login::isFinishing);
        PersonCenterActivity person = open(PersonCenterActivity.class, new Intent());
        assertEquals("周丽", ((TextView) person.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("13700000009", ((TextView) person.findViewById(R.id.txt_phone)).getText().toString());
    }

    @Test
    public void profileIsSavedOnTheServer() throws Exception {
        PersonCenterActivity person = open(PersonCenterActivity.class, new Intent());
        click(person, R.id.layout_changeinfo);
        final UpdatePersonActivity update = next(person);
        click(update, R.id.v_sex);
        pick(1);
        type(update, R.id.v_address, "南京市鼓楼区");
        click(update, R.id.navi_right);
        await(update::isFinishing);
        AppDataProvider.logout(update);
        HospitalTest.home("501");
        await(() -> "南京市鼓楼区".equals(AppDataProvider.getUserData(update).ADDRESS));
        assertEquals("女", AppDataProvider.getUserData(update).SEX);
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        HospitalTest.home("P9003");
        await(() -> "503".equals(AppDataProvider.getRegPatId(home)));
        PersonCenterActivity person = open(PersonCenterActivity.class, new Intent());
        click(person, R.id.layout_changepassword);
        final ChangePassWordActivity change = next(person);
        assertEquals("13700000009", ((TextView) change.findViewById(R.id.txt_username)).getText().toString());
        type(change, R.id.txt_password, "wrong");
        type(change, R.id.txt_password_new, "new123");
        click(change, R.id.navi_right);
        await(() -> "原密码错误".equals(toast()));
        type(change, R.id.txt_password, "old123");
        click(change, R.id.navi_right);
        await(change::isFinishing);
        final LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.txt_name, "13700000009");
        type(login, R.id.txt_password, "new123");
        click(login, R.id.btn_login);
        await(login::isFinishing);
    }
}
