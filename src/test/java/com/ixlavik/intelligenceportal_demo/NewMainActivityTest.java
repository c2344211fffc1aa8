package com.ixlavik.intelligenceportal_demo;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen after login: the city page and the "my" page filled from the portal server. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    /** Signs in from the login screen and skips the gesture lock, as a user does. */
    static NewMainActivity signIn(String name) throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.edit_name, name);
        type(login, R.id.edit_password, "123456");
        click(login, R.id.btn_login);
        awaitStart(login);
        VerifyTypeActivity verify = next(login, VerifyTypeActivity.class);
        click(verify, R.id.textSkip);
        return next(verify, NewMainActivity.class);
    }

    /** All texts shown under the view, in order. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void cityPageShowsTheServersTemplateHomeDataAndModules() throws Exception {
        NewMainActivity main = signIn("13800000003");
        TextView weather = (TextView) main.findViewById(R.id.textWether);
        ViewGroup cards = (ViewGroup) main.findViewById(R.id.templatecontent);
        GridView grid = (GridView) main.findViewById(R.id.newGridView);
        await(() -> texts(cards).contains("儿童医院") && grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        assertEquals("12°-21°", weather.getText().toString());
        assertEquals("56", ((TextView) main.findViewById(R.id.textPm)).getText().toString());
        // the search site's word of the day: the name of a module
        await(() -> ((TextView) main.findViewById(R.id.textChinaSoSearch)).length() > 0);
        assertTrue(texts(grid).contains(((TextView) main.findViewById(R.id.textChinaSoSearch)).getText() + "|"));
        assertTrue(texts(cards), texts(cards).contains("实时路况|主城区畅通|公交查询|12条线路调整|健康|"));
        assertTrue(texts(grid), texts(grid).contains("公交查询|实时路况|防汛指挥|移动医疗|"));
    }

    @Test
    public void myPageShowsTheSignedInUsersData() throws Exception {
        NewMainActivity main = signIn("13800000003");
        main.findViewById(R.id.relateNewMy).performClick();
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.newmy_content);
        await(() -> texts(rows).contains("社保"));
        assertEquals("赵敏", IpApplication.getInstance().getUserName());
        assertTrue(texts(rows), texts(rows).contains("公积金|未绑定|社保|未绑定|"));
        assertEquals(main.getString(R.string.newmy_greenscoretxt, "86"),
                ((TextView) main.findViewById(R.id.newmy_greenscore)).getText().toString());
    }
}
