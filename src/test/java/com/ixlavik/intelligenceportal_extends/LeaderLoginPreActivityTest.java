package com.ixlavik.intelligenceportal_extends;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: launcher, first-run guide, login or guest login, main screen. */
@RunWith(RobolectricTestRunner.class)
public class LeaderLoginPreActivityTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    /** The launcher as Android starts it. */
    static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(LeaderLoginPreActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageEntersAsGuest() throws Exception {
        LeaderGuideActivity guide = next(launch(), LeaderGuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(guide, R.id.start_taste);
        next(guide, NewMainActivity.class);
        await(() -> IpApplication.getInstance().getSPData("verifyToken").length() > 0);
        assertTrue(IpApplication.getInstance().getSPData("verifyToken").length() > 0);
        assertEquals("2", IpApplication.getInstance().getRealNameState());

        // the guide is shown once: the next start goes straight to the guest's main screen
        next(launch(), NewMainActivity.class);
    }

    @Test
    public void loginRefusesAWrongPasswordAndSignsInASeededUser() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit()
                .putString("versionCode", IpApplication.versionCode + "").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("spName", 0).edit()
                .putInt("blnAutoLogin", 0).commit();
        LoginActivity login = next(launch(), LoginActivity.class);
        type(login, R.id.edit_name, "13800000001");
        type(login, R.id.edit_password, "000000");
        assertEquals(login.getString(R.string.login_user_not), clickForToast(login, R.id.btn_login));

        type(login, R.id.edit_password, "123456");
        click(login, R.id.btn_login);
        awaitStart(login);
        assertEquals("u1001", IpApplication.getInstance().getUserId_2());
        assertEquals("王小明", IpApplication.getInstance().getUserName());
        next(login, VerifyTypeActivity.class);
    }

    /** The version check answers a login screen on which the user chose auto-login: the remembered user
        is signed in with the saved password, on each such screen. */
    @Test
    public void autoLoginSignsTheRememberedUserIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.check_remb_password);
        type(login, R.id.edit_name, "13800000001");
        type(login, R.id.edit_password, "123456");
        click(login, R.id.btn_login);
        awaitStart(login);
        next(login, VerifyTypeActivity.class);
        for (int screen = 0; screen < 2; screen++) {
            IpApplication.getInstance().setUserId("");
            // chosen before the screen's version check (sent as it opens) is answered
            LoginActivity auto = Robolectric.buildActivity(LoginActivity.class).create().get();
            click(auto, R.id.check_auto);
            awaitStart(auto);
            assertEquals("u1001", IpApplication.getInstance().getUserId_2());
            next(auto, VerifyTypeActivity.class);
        }
    }
}
