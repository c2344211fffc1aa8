package com.ixlavik.intelligenceportal_demo;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static com.ixlavik.intelligenceportal_demo.NewMainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.family.fee.electric.ElectricActivity;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.my.calendar.CalendarActivity;
import com.ixlavik.intelligenceportal.activity.my.fund.NewFundMainActivity;
import com.ixlavik.intelligenceportal.activity.my.license.LicenseListActivity;
import com.ixlavik.intelligenceportal.activity.my.mobile.MobileBillActivity;
import com.ixlavik.intelligenceportal.activity.my.social.SocialMain;
import com.ixlavik.intelligenceportal.activity.my.traffic.CarListActivity;
import com.ixlavik.intelligenceportal.activity.my.traffic.NewCarInfoActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "my" page of the signed-in user: its rows show the user's services and open them. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    /** The row of the page's template whose title is given, or null. */
    static View row(View view, String title) {
        if (view.getId() == R.id.myitem_layout && title.equals(((TextView) view.findViewById(R.id.myitem_title)).getText().toString())) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = row(((ViewGroup) view).getChildAt(i), title);
        }
        return found;
    }

    /** Taps the row and opens the screen it leads to. */
    static <T extends Activity> T tap(NewMainActivity main, String title, Class<T> screen) throws Exception {
        row(main.findViewById(R.id.newmy_content), title).performClick();
        awaitStart(main);
        return next(main, screen);
    }

    @Test
    public void theRowsShowTheUsersServicesAndOpenThem() throws Exception {
        start();
        servers.portal.MyArea.reset();
        NewMainActivity main = NewMainActivityTest.signIn("13800000001");
        main.findViewById(R.id.relateNewMy).performClick();
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.newmy_content);
        await(() -> NewMainActivityTest.texts(rows).contains("日程安排"));
        assertTrue(NewMainActivityTest.texts(rows), NewMainActivityTest.texts(rows).contains("公积金|余额35620.50元|社保|SB3201000123|车辆违章|2条违章未处理|驾驶证|未绑定|日程安排|今日1项|"));

        tap(main, "公积金", NewFundMainActivity.class);
        tap(main, "社保", SocialMain.class);
        CarListActivity cars = tap(main, "车辆违章", CarListActivity.class);
        awaitStart(cars); // with its one car the list goes on to that car's violations
        startedIntent(cars, NewCarInfoActivity.class);
        tap(main, "驾驶证", LicenseListActivity.class);
        tap(main, "日程安排", CalendarActivity.class);
        assertTrue(NewMainActivityTest.texts(rows).contains("话费|余额58.60元|"));
        tap(main, "话费", MobileBillActivity.class);
    }

    /** The page's own rows above the template's: the module rows open their modules' pages, 芝麻信用 (no
        score yet) its page, 电费 the user's one account, 日程 the calendar. */
    @Test
    public void theOwnRowsOpenTheirScreens() throws Exception {
        start();
        NewMainActivity main = NewMainActivityTest.signIn("13800000001");
        main.findViewById(R.id.relateNewMy).performClick();
        int[] rows = {R.id.newmy_healthlayout, R.id.newmy_tax_layout, R.id.newmy_librarycardlayout, R.id.newmy_govservicelayout};
        String[] pages = {"健康档案", "个人纳税", "借书证", "政务服务"};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(pages[i], startedIntent(main, MoudleWebActivity.class).getStringExtra("title"));
        }
        click(main, R.id.newmy_sesamelayout);
        assertEquals("芝麻信用分", startedIntent(main, WebViewLoadActivity.class).getStringExtra("WEBVIEW_TITLE"));
        click(main, R.id.newmy_eleclayout);
        TransitActivity transit = next(main, TransitActivity.class);
        awaitStart(transit);
        assertEquals("1100223344", startedIntent(transit, ElectricActivity.class).getStringExtra("zhh"));
        click(main, R.id.newmy_schedulelayout);
        next(main, CalendarActivity.class);
    }

    /** The page's own rows show the user's figures, and the none state of what the user lacks. */
    @Test
    public void theOwnRowsShowTheUsersFigures() throws Exception {
        start();
        NewMainActivity main = NewMainActivityTest.signIn("13800000003");
        main.findViewById(R.id.relateNewMy).performClick();
        await(() -> "726".equals(text(main, R.id.newmy_sesameinfo)));
        assertEquals("726", text(main, R.id.newmy_sesameinfo));
        assertEquals("可贷额度50000元", text(main, R.id.newmy_loaninfo));
        assertEquals("未绑定", text(main, R.id.newmy_fundinfo)); // 赵敏 holds no fund account
        assertEquals("理财产品", ((TextView) ((ViewGroup) main.findViewById(R.id.newmy_managementlayout)).getChildAt(0)).getText().toString());
        await(() -> text(main, R.id.newmy_managementinfo).length() > 0);
        assertEquals("累计收益356.80元", text(main, R.id.newmy_managementinfo));
        assertTrue(text(main, R.id.newmy_managementinfodate), text(main, R.id.newmy_managementinfodate).matches("到期日\\d{4}-\\d{2}-\\d{2}"));

        LoginActivity login = signIn("13800000001", "123456");
        awaitStart(login);
        VerifyTypeActivity verify = next(login, VerifyTypeActivity.class);
        click(verify, R.id.textSkip);
        NewMainActivity other = next(verify, NewMainActivity.class);
        other.findViewById(R.id.relateNewMy).performClick();
        await(() -> text(other, R.id.newmy_fundinfo).length() > 0);
        assertEquals("余额35620.50元", text(other, R.id.newmy_fundinfo));
        assertEquals("2条违章未处理", text(other, R.id.newmy_breakinfo));
        await(() -> text(other, R.id.newmy_managementinfo).length() > 0);
        assertEquals("最高年化收益率4.80%", text(other, R.id.newmy_managementinfo)); // he holds no products
        // 王小明 has given no sesame authorisation: the row offers it
        assertEquals(View.VISIBLE, other.findViewById(R.id.newmy_sesameadd).getVisibility());
    }
}
