package com.ixlavik.intelligenceportal_demo;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalravia.fangxun.FangxunLoginActivity;
import com.dalravia.fangxun.AllData;
import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.activity.TrafficSearchActivity;
import com.galnovik.android.melridex.activity.EntryActivity;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.MyService;
import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.newregister.RegisterNfcActivity;
import com.nj.childhospital.ui.CHMainActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen after login: the city page and the "my" page filled from the portal server. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    /** Signs in from the login screen and skips the gesture lock, as a user does. */
    public static NewMainActivity signIn(String name) throws Exception {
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
    public static String texts(View view) {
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
    public void weatherBarAndAChannelsMoreOpenTheirPages() throws Exception {
        NewMainActivity main = signIn("13800000003");
        click(main, R.id.relateAQI);
        next(main, com.ixlavik.intelligenceportal.activity.city.weather.WeatherActivity.class);
        click(main, R.id.moreHealth);
        assertEquals("4", startedIntent(main, NewMoreActivity.class).getStringExtra("moduelFlag"));
    }

    /** The older main screen (nothing starts it: opened by class): its "my" page and city grid with their footer. */
    @Test
    public void legacyMainScreensFooterSharesCallsAndTakesFeedback() throws Exception {
        signIn("13800000003");
        com.ixlavik.intelligenceportal.activity.MainActivity legacy = open(com.ixlavik.intelligenceportal.activity.MainActivity.class, new Intent());
        View pages = legacy.findViewById(R.id.viewpager_main);
        await(() -> texts(pages).contains("公积金|") && texts(pages).contains("公交查询|"));
        assertTrue(texts(pages), texts(pages).contains("服务热线|意见反馈|"));
        click(legacy, R.id.textFeedBack);
        awaitStart(legacy);
        assertTrue(shadowOf(legacy).getNextStartedActivity().getComponent().getClassName().contains("SettingFeedback"));
        org.robolectric.shadows.ShadowAlertDialog.reset();
        click(legacy, R.id.reservation_share);
        await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        click(legacy, R.id.linearService);
        android.widget.PopupWindow call = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        call.getContentView().findViewById(R.id.btnOk).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(legacy).getNextStartedActivity().getAction());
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

    /** Taps the city page's grid cell of the module and opens the screen it starts. */
    static <T extends Activity> T openFromGrid(NewMainActivity main, String title, Class<T> module) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.newGridView);
        await(() -> grid.getAdapter() != null && texts(grid).contains(title + "|"));
        int cell = java.util.Arrays.asList(texts(grid).split("\\|")).indexOf(title);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        awaitStart(main);
        return next(main, module);
    }

    @Test
    public void hospitalCellOpensTheHospitalWithTheSignedInPatient() throws Exception {
        CHMainActivity hospital = openFromGrid(signIn("13800000003"), "移动医疗", CHMainActivity.class);
        assertEquals("赵敏", ((TextView) hospital.findViewById(com.nj.childhospital.R.id.txt_name)).getText().toString());
        assertEquals("13800000003", hospital.getIntent().getStringExtra("phone"));
    }

    @Test
    public void busCellOpensTrafficSearchForTheUser() throws Exception {
        openFromGrid(signIn("13800000003"), "公交查询", TrafficSearchActivity.class);
        assertEquals("u1005", App.getInstance().getCurrentUserBean().getUserId());
        assertEquals("13800000003", App.getInstance().getCurrentUserBean().getSerialNo());
    }

    @Test
    public void roadAndFloodCellsOpenTheirModules() throws Exception {
        NewMainActivity main = signIn("13800000003");
        openFromGrid(main, "实时路况", com.dalravia.fangxun.MainActivity.class);
        assertEquals("u1005", AllData.userId);
        openFromGrid(main, "防汛指挥", FangxunLoginActivity.class);
    }

    /** The grid cell and the "my" page's row hand the cloud the session of the portal's login. */
    @Test
    public void cloudOpensWithThePortalsSessionFromTheGridAndTheMyPage() throws Exception {
        servers.cloud.CloudServer.reset();
        // the phone's data (the cloud reads the network's access point) and the cloud's background
        // service, which Android binds the screen to
        servers.cloud.Phone.install();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MyService.class),
                Robolectric.buildService(MyService.class).create().get().onBind(null));
        NewMainActivity main = signIn("13800000001");
        EntryActivity cloud = openFromGrid(main, "我的云盘", EntryActivity.class);
        TextView files = (TextView) cloud.findViewById(com.galnovik.android.melridex.R.id.filesCount);
        // the cloud signs in 100 ms after its home shows
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        await(() -> "5个".equals(files.getText().toString()));
        assertEquals("5个", files.getText().toString());
        assertEquals("u1001", cloud.getIntent().getStringExtra("userid"));
        assertEquals(0, MelridexContext.userType);
        main.findViewById(R.id.relateNewMy).performClick();
        click(main, R.id.newmy_networkdisklayout);
        Intent row = startedIntent(main, EntryActivity.class);
        assertEquals(IpApplication.getInstance().getSessionToken(), row.getStringExtra("sessionToken"));
        assertEquals(IpApplication.getInstance().getSessionRandom(), row.getStringExtra("sessionRandom"));
    }

    /** A card held to the phone: after the question the card registration reads it. */
    @Test
    public void aCardOnTheMainScreenLeadsToTheCardRegistration() throws Exception {
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {1}, new Bundle[] {new Bundle()}, 0L);
        main.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        RegisterNfcActivity register = next(main.get(), RegisterNfcActivity.class);
        assertEquals(tag, register.getIntent().getParcelableExtra("tag"));
        assertEquals("", IpApplication.getInstance().getUserId_2());
    }
}
