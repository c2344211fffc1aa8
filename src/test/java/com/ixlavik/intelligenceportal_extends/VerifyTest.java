package com.ixlavik.intelligenceportal_extends;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.gird.GridInputActivity;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    /** After login the user skips the gesture lock: password checks from then on, and the main screen opens. */
    @Test
    public void skippingTheGestureLockGoesToTheMainScreen() throws Exception {
        VerifyTypeActivity choice = started(signIn("13900000008", "123456"), VerifyTypeActivity.class);
        click(choice, R.id.textSkip);
        assertEquals("0", SettingsPrefs.getSetting(choice, "String", "VerifyType"));
        startedIntent(choice, NewMainActivity.class);
    }

    /** A guarded module asks for the password again (a wrong one is refused); on success the module opens, and the lock may be chosen. */
    @Test
    public void passwordCheckOpensTheGuardedModule() throws Exception {
        signIn("13900000008", "123456");
        int[] opened = {0};
        IpApplication.getInstance().setVerifyHandler(new Handler(Looper.getMainLooper(), msg -> {
            opened[0] = msg.what;
            return true;
        }));
        PasswordVerifyActivity check = open(PasswordVerifyActivity.class, new Intent().putExtra("verifyId", 7));
        type(check, R.id.edit_password, "000000");
        assertEquals("用户名或密码错误", clickForToast(check, R.id.btn_login));
        type(check, R.id.edit_password, "123456");
        ((CheckBox) check.findViewById(R.id.checkBoxGesture)).setChecked(true);
        click(check, R.id.btn_login);
        await(() -> opened[0] == 7);
        assertEquals(7, opened[0]);
        assertEquals("1", SettingsPrefs.getSetting(check, "String", "VerifyType"));
        started(check, GridInputActivity.class);
    }
}
