package com.ixlavik.intelligenceportal.activity.pronunciation;

import static com.dalravia.Testing.until;
import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.ixlavik.intelligenceportal_demo.NewMainActivityTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.ixlavik.intelligenceportal.activity.my.calendar.CalendarEditActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.map.MapPoiSearchActivity;
import com.ixlavik.intelligenceportal.activity.yuyin.YuYinInputActivity;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_demo.NewMainActivityTest;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The voice assistant and voice input, opened from the main screen's tool menu by a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    /** Signs in and comes to the main screen; the microphone will hear the utterance. */
    static NewMainActivity mainScreen() throws Exception {
        servers.speech.Microphone.play(new File("stubs/servers/speech/utterance.wav"));
        return NewMainActivityTest.signIn("13800000001");
    }

    /** Opens the voice assistant from the main screen's centre button; it listens at once. */
    static PronunciationActivity openAssistant(NewMainActivity main) {
        click(main, R.id.newMainCenter);
        ViewGroup menu = (ViewGroup) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("语音助手", ((TextView) menu.getChildAt(1)).getText().toString());
        menu.getChildAt(1).performClick();
        return next(main, PronunciationActivity.class);
    }

    /** Stops the listening (the help button) and types the question into the search box. */
    static void ask(PronunciationActivity voice, String question) {
        click(voice, R.id.voice_help_btn);
        voice.mEdtSearch.setText(question);
        click(voice, R.id.seach_img);
    }

    /** Asks in a newly opened assistant and opens the screen the answer starts, which must be of the given class. */
    static <T extends android.app.Activity> T answer(String question, Class<T> screen) throws Exception {
        PronunciationActivity voice = openAssistant(mainScreen());
        ask(voice, question);
        return Robolectric.buildActivity(screen, opened(voice, screen)).setup().get();
    }

    /** The screen the assistant opens next. */
    static Intent opened(PronunciationActivity voice, Class<?> screen) throws InterruptedException {
        until(() -> shadowOf(voice).peekNextStartedActivity() != null);
        Intent next = shadowOf(voice).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Says "南京今天天气怎么样": the words show, the portal answers weather, the weather page opens. */
    @Test
    public void answersWhatWasSaidAndOpensTheWeather() throws Exception {
        PronunciationActivity voice = openAssistant(mainScreen());
        Intent next = opened(voice, WebActivity.class);
        assertTrue(texts(voice.mLayoutAsk), texts(voice.mLayoutAsk).contains("南京今天天气怎么样|"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals("http://mobile.weather.com.cn/city/101190101.html", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("智能语音", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        // a page that fails to load shows the tip; refresh loads it again
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, -2, "net", next.getStringExtra("url"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_tip).getVisibility());
        click(page, R.id.btn_refresh);
        assertEquals(View.GONE, page.findViewById(R.id.no_tip).getVisibility());
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
    }

    /** The assistant's voice input records and hands the recognised words back to the search box. */
    @Test
    public void voiceInputReturnsTheTextToTheCaller() throws Exception {
        PronunciationActivity voice = openAssistant(mainScreen());
        click(voice, R.id.img_voiceinput);
        assertEquals("南京今天天气怎么样", input(voice));
    }

    /** Opens voice input from the assistant, waits for it to finish and hands its result back; returns the search box. */
    static String input(PronunciationActivity voice) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(voice).getNextStartedActivityForResult();
        assertEquals(YuYinInputActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1000, request.requestCode);
        YuYinInputActivity yuyin = Robolectric.buildActivity(YuYinInputActivity.class, request.intent).setup().get();
        until(yuyin::isFinishing);
        assertEquals(1000, shadowOf(yuyin).getResultCode());
        shadowOf(voice).receiveResult(request.intent, shadowOf(yuyin).getResultCode(), shadowOf(yuyin).getResultIntent());
        return voice.mEdtSearch.getText().toString();
    }

    /** Voice input left with Back while it still hears the user lets the microphone go at once. */
    @Test
    public void voiceInputLeftWithBackStopsListening() throws Exception {
        mainScreen();
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<YuYinInputActivity> input = Robolectric.buildActivity(YuYinInputActivity.class).setup();
        Thread[] recorder = new Thread[1];
        until(() -> (recorder[0] = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("record") && !before.contains(t)).findAny().orElse(null)) != null);
        input.get().onBackPressed();
        input.pause().stop().destroy();
        recorder[0].join(1000);
        assertFalse(recorder[0].isAlive());
    }

    /** Each kind of answer opens the screen it points to, with what was asked. */
    @Test
    public void answersOpenWhatTheyPointTo() throws Exception {
        PronunciationActivity voice = openAssistant(mainScreen());
        ask(voice, "明天下午3点提醒我开会");
        Intent reminder = opened(voice, CalendarEditActivity.class);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 15:00:00",
                reminder.getStringExtra("currentDate"));
        CalendarEditActivity editor = Robolectric.buildActivity(CalendarEditActivity.class, reminder).setup().get();
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(tomorrow.getTime()) + " 15:00",
                ((TextView) editor.findViewById(R.id.text_date)).getText() + " " + ((TextView) editor.findViewById(R.id.text_time)).getText());
        assertEquals("开会", reminder.getStringExtra("tip"));
        assertEquals("add", reminder.getStringExtra("flag"));

        ask(voice, "新街口路况怎么样");
        assertEquals("https://portal.example:13002/znmh_FEP/traffic/sslk.html?longitude=118.7781&latitude=32.0415",
                opened(voice, WebActivity.class).getStringExtra("url"));

        ask(voice, "今天的航班");
        assertTrue(opened(voice, FlightMainActivity.class).getBooleanExtra("fromvoice", false));

        ask(voice, "打开公交查询");
        assertEquals("13800000001",
                opened(voice, com.dorvilix.traffic.app.activity.TrafficSearchActivity.class).getStringExtra("serialNo"));

        // the news page is the one the configuration names (loaded by the main screen: 308)
        until(() -> com.ixlavik.intelligenceportal.IpApplication.configMap.containsKey("bmts_url"));
        ask(voice, "打开城市资讯");
        assertEquals("https://portal.example:13002/znmh_FEP/news/bmts.html",
                opened(voice, com.ixlavik.intelligenceportal.activity.city.NJZXWebActivity.class).getStringExtra("url"));

        ask(voice, "中山陵门票多少钱");
        assertEquals("http://www.baidu.com/s?wd=中山陵门票多少钱", opened(voice, WebActivity.class).getStringExtra("url"));
    }

    /** Nothing is asked for a blank question; answers without a page to open are shown: prompts for what is
        missing, a choice among questions. */
    @Test
    public void answersShownOnTheScreen() throws Exception {
        PronunciationActivity voice = openAssistant(mainScreen());
        int shown = voice.mLayoutAsk.getChildCount();
        ask(voice, "   ");
        assertEquals(shown, voice.mLayoutAsk.getChildCount());
        assertEquals(0, voice.mEdtSearch.length());
        ask(voice, "今天天气怎么样");
        until(() -> texts(voice.mLayoutAsk).contains("请问您要查询哪个城市的天气？|"));
        ask(voice, "提醒我开会");
        until(() -> texts(voice.mLayoutAsk).contains("请告诉我提醒您的时间，例如：明天上午九点提醒我开会|"));
        ask(voice, "公积金怎么办");
        until(() -> texts(voice.mLayoutAsk).contains("公积金怎么查询|"));
        assertTrue(texts(voice.questionListLayout), texts(voice.questionListLayout).contains("公积金怎么查询|公积金怎么提取|"));
        voice.questionListLayout.getChildAt(2).performClick();
        until(() -> texts(voice.mLayoutAsk).contains("携带身份证和相关材料到公积金中心办理提取。|"));
        assertEquals(null, shadowOf(voice).getNextStartedActivity());
    }

    /** An answer is read aloud: its speech is fetched from the speech server and played. */
    @Test
    public void answerIsReadAloud() throws Exception {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PronunciationActivity voice = openAssistant(mainScreen());
        ask(voice, "社保怎么交");
        until(() -> !players.isEmpty());
        assertTrue(texts(voice.mLayoutAsk), texts(voice.mLayoutAsk).contains("登录后在“我的”页面打开社保，即可查看缴费记录。|"));
        File[] speech = new File(voice.getCacheDir(), "intelligencetempvoice").listFiles();
        assertEquals(1, speech.length);
        assertEquals("RIFF", new String(Files.readAllBytes(speech[0].toPath()), 0, 4, "US-ASCII"));
        assertEquals(DataSource.toDataSource(voice, Uri.fromFile(speech[0])), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    /** A place nearby opens the map on the places found around the user, each at its own point once the map
        has its size; the map's own search finds by name. */
    @Test
    public void placeSearchShowsThePlacesOnTheMap() throws Exception {
        MapPoiSearchActivity map = answer("附近的医院", MapPoiSearchActivity.class);
        until(() -> markers(map).size() > 0);
        assertEquals("[南京儿童医院, 鼓楼医院]", markers(map).toString());
        BaiduMap baidu = ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView)).getMap();
        List<Overlay> places = baidu.getOverlays();
        assertNotEquals(baidu.getProjection().toScreenLocation(((Marker) places.get(0)).getPosition()),
                baidu.getProjection().toScreenLocation(((Marker) places.get(1)).getPosition()));

        type(map, R.id.poi_name, "夫子庙");
        click(map, R.id.poi_search);
        until(() -> markers(map).size() == 1);
        assertEquals("[夫子庙]", markers(map).toString());

        type(map, R.id.poi_name, "中山陵");
        ShadowToast.reset();
        click(map, R.id.poi_search);
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
    }

    static List<String> markers(MapPoiSearchActivity map) {
        List<String> titles = new ArrayList<String>();
        for (Overlay overlay : ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays()) {
            if (overlay instanceof Marker) {
                titles.add(((Marker) overlay).getTitle());
            }
        }
        return titles;
    }

    /** A web module opens as a page; its menu lists the items its address names and a tap loads one. */
    @Test
    public void modulePageWithItsMenu() throws Exception {
        MoudleWebActivity web = answer("打开12345热线", MoudleWebActivity.class);
        assertEquals("12345热线", ((TextView) web.findViewById(R.id.text_title)).getText().toString());
        assertTrue(shadowOf(web.webView).getLastLoadedUrl(),
                shadowOf(web.webView).getLastLoadedUrl().startsWith("https://portal.example:13002/znmh_FEP/module/hotline.html?"));
        click(web, R.id.btn_refresh);
        ListView menu = (ListView) shadowOf(web.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.web_popuplist);
        shadowOf(menu).populateItems();
        assertEquals("我要投诉|办理进度|", texts(menu));
        shadowOf(menu).performItemClick(1);
        assertEquals("https://portal.example:13002/znmh_FEP/module/hotline_progress.html",
                shadowOf(web.webView).getLastLoadedUrl());
    }

    /** A module page that asks for the location gets it only once the user allows it. */
    @Test
    public void modulePageGetsTheLocationOnlyWhenAllowed() throws Exception {
        MoudleWebActivity web = answer("打开12345热线", MoudleWebActivity.class);
        List<Boolean> allowed = new ArrayList<>();
        shadowOf(web.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://portal.example:13002",
                (origin, allow, retain) -> allowed.add(allow));
        assertEquals("[]", allowed.toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !allowed.isEmpty());
        assertEquals("[true]", allowed.toString());
    }

    /** Nothing recognised: the assistant says so and goes idle; voice input hands back no text. */
    @Test
    public void nothingRecognised() throws Exception {
        servers.speech.SpeechServer.words(Collections.<String>emptyList());
        try {
            NewMainActivity main = mainScreen();
            ShadowToast.reset();
            PronunciationActivity voice = openAssistant(main);
            until(() -> ShadowToast.getLatestToast() != null);
            assertEquals("|音量过小|", texts(ShadowToast.getLatestToast().getView()));
            assertEquals(View.VISIBLE, voice.imgVoiceFree.getVisibility());
            voice.mEdtSearch.setText("上次的问题");
            click(voice, R.id.img_voiceinput);
            assertEquals("", input(voice));
        } finally {
            servers.speech.SpeechServer.start();
        }
    }

    /** Without a network the assistant shows where to turn it on, and can't listen. */
    @Test
    public void withoutNetwork() throws Exception {
        NewMainActivity main = mainScreen();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        PronunciationActivity voice = openAssistant(main);
        until(() -> ShadowToast.getLatestToast() != null && texts(voice.mLayoutAsk).contains("网络不可用"));
        assertEquals("|音量过小|", texts(ShadowToast.getLatestToast().getView()));
        voice.findViewById(R.id.btn_network).performClick();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(voice).getNextStartedActivity().getAction());
        assertTrue(!texts(voice.mLayoutAsk).contains("网络不可用"));
    }
}
