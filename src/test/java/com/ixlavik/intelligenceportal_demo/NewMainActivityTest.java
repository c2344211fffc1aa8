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
import android.support.v4.view.ViewPager;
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
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.ixlavik.intelligenceportal.activity.city.weather.WeatherActivity;
import com.ixlavik.intelligenceportal.activity.family.HelpActivity;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.components.taptwo.ViewFlow;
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

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void cityPageShowsTheServersTemplateHomeDataAndModules() throws Exception {
        NewMainActivity main = signIn("13800000003");
        ViewGroup cards = (ViewGroup) main.findViewById(R.id.templatecontent);
        GridView grid = (GridView) main.findViewById(R.id.newGridView);
        await(() -> texts(cards).contains("预约挂号") && grid.getAdapter() != null && texts(grid).contains("医检报告")
                && !"- -".equals(text(main, R.id.healthNjNum)));
        // today's weather and the AQI are the weather page's
        assertEquals("12°-21°", text(main, R.id.textWether));
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        await(() -> ((TextView) weather.findViewById(R.id.dushu)).length() > 0);
        assertEquals(text(weather, R.id.dushu), text(main, R.id.textPm));
        assertTrue(texts(cards), texts(cards).contains("航班查询|今日到港4班 离港4班|公共自行车|可借63辆|"));
        assertTrue(texts(cards), texts(cards).contains("预约挂号|可约137个号|"));
        assertTrue(texts(grid), texts(grid).contains("公交查询|实时路况|防汛指挥|移动医疗|医检报告|预约挂号|"));
        // the lower panels (2976): the traffic index of the hour, the numbers left to book, the indices
        assertTrue(text(main, R.id.trafficLKIndex).matches("\\d+\\.\\d"));
        assertEquals("137", text(main, R.id.healthNjNum));
        assertEquals("3021.35|+0.52%", text(main, R.id.wealthShangZIndex) + "|" + text(main, R.id.wealthShangZRate));
        assertEquals("金陵百年城市影像展", text(main, R.id.cultureShowTitle));
        // the search site's word of the day, the name of a module, searched on the search module's page
        await(() -> ((TextView) main.findViewById(R.id.textChinaSoSearch)).length() > 0);
        String word = text(main, R.id.textChinaSoSearch);
        assertTrue(texts(grid).contains(word + "|"));
        click(main, R.id.linearSearch);
        assertEquals("http://m.chinaso.com/search/index.htm?from=portal&keys=" + java.net.URLEncoder.encode(word),
                startedIntent(main, MoudleWebActivity.class).getStringExtra("url"));
    }

    /** Booking opens on its notice, the configuration's text; the maker page is the configured module. */
    @Test
    public void bookingCellOpensItsNoticeAndTheMakerPageIsShown() throws Exception {
        NewMainActivity main = signIn("13800000001");
        await(() -> IpApplication.configMap.containsKey("is_yygh_ok"));
        ReservationConfirmActivity notice = openFromGrid(main, "预约挂号", ReservationConfirmActivity.class);
        assertEquals("预约挂号请提前一天进行", text(notice, R.id.dialog_message));
        ViewPager pages = (ViewPager) main.findViewById(R.id.viewpagerMain);
        await(() -> pages.getAdapter().getCount() == 3);
        assertEquals("https://portal.example:13002/znmh_FEP/module/chuangke.html",
                ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(2).getArguments().getString("url"));
    }

    /** A user who has not verified the real name gets the help page of a module that needs it. */
    @Test
    public void moduleNeedingARealNameShowsItsHelp() throws Exception {
        HelpActivity help = openFromGrid(signIn("13900000003"), "医检报告", HelpActivity.class);
        assertEquals("47", help.getIntent().getStringExtra("moduleid"));
        ViewFlow pictures = (ViewFlow) help.findViewById(R.id.city_viewflow);
        await(() -> pictures.getAdapter() != null);
        assertEquals(1, pictures.getAdapter().getCount());
    }

    @Test
    public void weatherBarAndAChannelsMoreOpenTheirPages() throws Exception {
        NewMainActivity main = signIn("13800000003");
        click(main, R.id.relateAQI);
        next(main, com.ixlavik.intelligenceportal.activity.city.weather.WeatherActivity.class);
        click(main, R.id.moreHealth);
        assertEquals("4", startedIntent(main, NewMoreActivity.class).getStringExtra("moduelFlag"));
    }

    /** The older main screen's "my" page: each row's value stands beside its label, not over it. */
    @Test
    public void legacyMyPageShowsItsValuesBesideTheirLabels() throws Exception {
        signIn("13800000001");
        com.ixlavik.intelligenceportal.activity.MainActivity legacy = open(com.ixlavik.intelligenceportal.activity.MainActivity.class, new Intent());
        int[] values = {R.id.my_fundinfo, R.id.my_breakinfo, R.id.my_mobileinfo};
        await(() -> java.util.Arrays.stream(values).allMatch(id -> text(legacy, id).length() > 0));
        for (int id : values) {
            View value = legacy.findViewById(id);
            TextView label = (TextView) ((ViewGroup) value.getParent().getParent()).getChildAt(0);
            int[] valueAt = new int[2];
            int[] labelAt = new int[2];
            value.getLocationInWindow(valueAt);
            label.getLocationInWindow(labelAt);
            assertTrue(label.getText() + " " + text(legacy, id), labelAt[0] + label.getWidth() <= valueAt[0]);
        }
        // no sesame score yet: the row shows its link
        View link = legacy.findViewById(R.id.myCreditSesameadd);
        await(link::isShown);
        assertTrue(link.isShown());
    }

    /** The legacy page's sesame score stands at its row's right; the cloud cell of the photos opens the photo backup. */
    @Test
    public void legacyMyPageShowsTheScoreAtTheRightAndOpensPhotosFromTheirCell() throws Exception {
        signIn("13800000003");
        com.ixlavik.intelligenceportal.activity.MainActivity legacy = open(com.ixlavik.intelligenceportal.activity.MainActivity.class, new Intent());
        await(() -> "726".equals(text(legacy, R.id.myCreditSesameinfo)));
        View score = legacy.findViewById(R.id.myCreditSesameinfo);
        View row = legacy.findViewById(R.id.myCreditSesame);
        int[] scoreAt = new int[2];
        int[] rowAt = new int[2];
        score.getLocationInWindow(scoreAt);
        row.getLocationInWindow(rowAt);
        assertEquals(rowAt[0] + row.getWidth() - row.getPaddingRight(), scoreAt[0] + score.getWidth());
        ViewGroup photos = (ViewGroup) legacy.findViewById(R.id.my_photocount).getParent();
        assertEquals("照片", ((TextView) photos.getChildAt(1)).getText().toString());
        click(legacy, photos.getId());
        awaitStart(legacy);
        startedIntent(legacy, com.galnovik.android.melridex.activity.PhotoBackupActivity.class);
    }

    /** The older main screen (nothing starts it: opened by class): its "my" page with the user's score, cloud data and
        credit rows (the user's entries of those services) and its city grid with their footer. */
    @Test
    public void legacyMainScreensFooterSharesCallsAndTakesFeedback() throws Exception {
        signIn("13800000003");
        // the footer (ShareBottom) stays bound to the first screen that shows it: let it be this one
        java.lang.reflect.Field footer = com.ixlavik.intelligenceportal.activity.sharebottom.ShareBottom.class.getDeclaredField("shareBottom");
        footer.setAccessible(true);
        footer.set(null, null);
        com.ixlavik.intelligenceportal.activity.MainActivity legacy = open(com.ixlavik.intelligenceportal.activity.MainActivity.class, new Intent());
        View pages = legacy.findViewById(R.id.viewpager_main);
        await(() -> texts(pages).contains("公积金|") && texts(pages).contains("公交查询|"));
        assertTrue(texts(pages), texts(pages).contains("服务热线|意见反馈|"));
        TextView score = (TextView) legacy.findViewById(R.id.text_jifen);
        await(() -> "86".equals(score.getText().toString()));
        String rows = "云盘|1.2GB/10GB|3|信息|26|照片|2|病历|58|通讯录|芝麻信用|726|信用贷款|可贷额度50000元||理财产品|累计收益356.80元|";
        await(() -> texts(pages).contains(rows));
        assertTrue(texts(pages), texts(pages).contains(rows));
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

    /** The older main screen opened by a user who isn't real-name verified asks for the user's login count: with no
        logins on record it opens on its "my" page (我的家) and remembers that, with no network error. */
    @Test
    public void legacyMainScreenOpensOnMyFamilyForAUserWithNoLogins() throws Exception {
        signIn("13900000003");
        org.robolectric.shadows.ShadowToast.reset();
        com.ixlavik.intelligenceportal.activity.MainActivity legacy = open(com.ixlavik.intelligenceportal.activity.MainActivity.class, new Intent());
        await(() -> !"".equals(IpApplication.getInstance().getISLogin()) || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("is_register_login_0", IpApplication.getInstance().getISLogin());
        assertEquals(com.ixlavik.intelligenceportal.activity.MainActivity.PAGE_MYFAMILY,
                ((ViewPager) legacy.findViewById(R.id.viewpager_main)).getCurrentItem());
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
        // the cloud's background service, which Android binds the screen to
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
