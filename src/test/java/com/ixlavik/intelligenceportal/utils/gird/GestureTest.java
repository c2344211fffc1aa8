package com.ixlavik.intelligenceportal.utils.gird;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    static final int[] PATTERN = {0, 1, 2, 5, 8};

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    /** Draws the pattern through the given cells (0..8, row by row) with one finger. */
    static void draw(Activity screen, int... cells) throws Exception {
        LocusPassWordView view = (LocusPassWordView) screen.findViewById(R.id.mLocusPassWordView);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        java.lang.reflect.Field field = LocusPassWordView.class.getDeclaredField("nodes");
        field.setAccessible(true);
        GridPoint[][] nodes = (GridPoint[][]) field.get(view);
        for (int i = 0; i <= cells.length; i++) {
            GridPoint point = nodes[cells[Math.min(i, cells.length - 1)] / 3][cells[Math.min(i, cells.length - 1)] % 3];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, point.x, point.y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After login the user chooses the gesture lock, draws it twice; the next login (another phone) unlocks with it. */
    @Test
    public void setsGestureAfterLoginAndUnlocksWithIt() throws Exception {
        VerifyTypeActivity choice = started(signIn("13900000007", "123456"), VerifyTypeActivity.class);
        click(choice, R.id.relateGesture);
        SetGirdPasswordActivity set = started(started(choice, GridInputActivity.class), SetGirdPasswordActivity.class);
        draw(set, PATTERN);
        assertEquals("请确认图案", ShadowToast.getTextOfLatestToast());
        draw(set, PATTERN);
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        RuntimeEnvironment.getApplication().getSharedPreferences("setting_date_" + IpApplication.getInstance().getSessionLoginName(), 0).edit().clear().commit();
        signIn("13900000007", "123456");
        GridInputActivity lock = open(GridInputActivity.class, new Intent());
        draw(lock, 0, 3, 6, 7, 8);
        assertEquals("密码输入错误,请重新输入", ShadowToast.getTextOfLatestToast());
        draw(lock, PATTERN);
        assertEquals(NewMainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    /** Setting up refuses a short pattern and a second drawing that differs; unlocking, three wrong patterns end at the main screen. */
    @Test
    public void refusesShortAndMismatchedPatternsAndLocksOutAfterThreeWrongOnes() throws Exception {
        SetGirdPasswordActivity set = open(SetGirdPasswordActivity.class, new Intent().putExtra("isMod", "1"));
        draw(set, 0, 1, 2);
        assertEquals("密码过短,请重新输入", ShadowToast.getTextOfLatestToast());
        draw(set, PATTERN);
        draw(set, 0, 3, 6, 7, 8);
        assertEquals("两次手势不一致", ShadowToast.getTextOfLatestToast());

        RuntimeEnvironment.getApplication().getSharedPreferences("setting_date_" + IpApplication.getInstance().getSessionLoginName(), 0)
                .edit().putString("gridpassword", "0,1,2,5,8").commit();
        GridInputActivity lock = open(GridInputActivity.class, new Intent());
        for (int i = 0; i < 3; i++) {
            draw(lock, 0, 3, 6, 7, 8);
        }
        Intent main = shadowOf(lock).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("INPUT_PAS_WRONG", main.getStringExtra("INPUT_PAS_WRONG"));
    }

    /** The personal centre's switch asks for the password (a wrong one is refused), then turns the lock on and leads to
        drawing one; the next login keeps the lock on. */
    @Test
    public void personalCentreSwitchTurnsTheLockOnAfterThePassword() throws Exception {
        signIn("13900000014", "123456");
        PersonalCenterActivity centre = open(PersonalCenterActivity.class, new Intent());
        BooleanSupplier on = () -> "1".equals(SettingsPrefs.getSetting(centre, "String", "VerifyType"));
        assertEquals("用户名或密码错误", confirmWithPassword(centre, R.id.isgrid_check_image, "000000", on));
        confirmWithPassword(centre, R.id.isgrid_check_image, "123456", on);
        assertEquals("1", SettingsPrefs.getSetting(centre, "String", "VerifyType"));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.grid_password_changer).getVisibility());
        started(centre, GridInputActivity.class);
        signIn("13900000014", "123456");
        assertEquals("1", SettingsPrefs.getSetting(centre, "String", "isGrid"));
    }
}
