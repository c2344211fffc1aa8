package com.ixlavik.intelligenceportal.activity.city;

import static com.dalravia.Testing.tap;
import static com.ixlavik.intelligenceportal.activity.city.CityTesting.waitFor;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The city's small services: public bikes, 120, the ID check, the same-name count, city news, site-monitor help. */
@RunWith(RobolectricTestRunner.class)
public class CityServicesTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signIn() throws Exception {
        MyPages.signIn();
    }

    /** the message of the result dialog the screen shows */
    static String result(FragmentActivity screen) {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("UnCompletedDialog") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("UnCompletedDialog");
        String message = ((TextView) dialog.getDialog().findViewById(R.id.dialog_message)).getText().toString();
        dialog.dismiss();
        screen.getSupportFragmentManager().executePendingTransactions();
        return message;
    }

    @Test
    public void bikeStationsOnTheMapWithTheirBikes() {
        CityPublicBikeActivity bikes = start(CityPublicBikeActivity.class, new Intent(RuntimeEnvironment.getApplication(), CityPublicBikeActivity.class));
        waitFor(() -> bikes.mBaiduMap.getOverlays().size() == 6);
        Overlay station = bikes.mBaiduMap.getOverlays().get(0);
        tap((MapView) bikes.findViewById(R.id.bmapsview), (Marker) station);
        waitFor(() -> "新街口站".equals(bikes.station_name.getText().toString()));
        assertEquals("12辆", bikes.useable_num.getText().toString());
        assertEquals("18辆", bikes.kongwei_num.getText().toString());
    }

    /** The card's instructions and offices are the pages of the configuration the app loads at its start (308). */
    @Test
    public void bikeCardPagesAreTheConfiguredOnes() {
        new com.ixlavik.intelligenceportal.net.HttpRequestManager(RuntimeEnvironment.getApplication(),
                com.ixlavik.intelligenceportal.utils.event.SyncManager.getInstance().handler).sendRequest(308, new java.util.HashMap<String, Object>(), false);
        waitFor(() -> com.ixlavik.intelligenceportal.IpApplication.configMap.containsKey("bicyle_cardPlace"));
        CityPublicBikeActivity bikes = start(CityPublicBikeActivity.class, new Intent(RuntimeEnvironment.getApplication(), CityPublicBikeActivity.class));
        bikes.findViewById(R.id.btn_banka_shuoming).performClick();
        assertEquals("https://portal.example:13002/znmh_FEP/bicycle/cardInstructions.html",
                shadowOf(bikes).getNextStartedActivity().getStringExtra("url"));
        bikes.findViewById(R.id.btn_banka_dian).performClick();
        assertEquals("https://portal.example:13002/znmh_FEP/bicycle/cardPlace.html",
                shadowOf(bikes).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void callingTheEmergencyLineDials120() {
        EmergencyTreatmentActivity help = start(EmergencyTreatmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), EmergencyTreatmentActivity.class));
        help.findViewById(R.id.emergency_treatment_call).performClick();
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:120", call.getDataString());
    }

    /** An edited address replaces the address; the caller's number stays the one the report sends. */
    @Test
    public void anEditedAddressKeepsTheCallersNumber() {
        EmergencyTreatmentActivity help = start(EmergencyTreatmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), EmergencyTreatmentActivity.class));
        String number = text(help, R.id.emergency_treatment_phonenum);
        help.findViewById(R.id.emergency_treatment_addresslayout).performClick();
        ((EditText) help.findViewById(R.id.emergency_treatment_edit)).setText("中山路1号");
        help.findViewById(R.id.emergency_treatment_confirm).performClick();
        assertEquals("中山路1号", text(help, R.id.emergency_treatment_address));
        assertEquals(number, text(help, R.id.emergency_treatment_phonenum));
    }

    @Test
    public void idCheckKnownUnknownAndMalformed() {
        IdQueryActivity query = start(IdQueryActivity.class, new Intent(RuntimeEnvironment.getApplication(), IdQueryActivity.class));
        ((EditText) query.findViewById(R.id.name_edit)).setText("李四");
        ((EditText) query.findViewById(R.id.id_car_num_edit)).setText("320104199002022345");
        query.findViewById(R.id.btn_submit).performClick();
        assertEquals("此身份证信息正确！", result(query));
        ((EditText) query.findViewById(R.id.name_edit)).setText("王五");
        query.findViewById(R.id.btn_submit).performClick();
        assertEquals("南京已登记的人口中，暂无此人信息。", result(query));
        ((EditText) query.findViewById(R.id.id_car_num_edit)).setText("3201041990");
        query.findViewById(R.id.btn_submit).performClick();
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityNewsPageOpensTheAddressItIsGiven() {
        NJZXWebActivity news = start(NJZXWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), NJZXWebActivity.class)
                .putExtra("url", "http://www.nj.gov.cn/news/index.html").putExtra("title", "南京资讯"));
        assertEquals("南京资讯", text(news, R.id.text_title));
        assertEquals("http://www.nj.gov.cn/news/index.html", shadowOf((WebView) news.findViewById(R.id.voice_webview)).getLastLoadedUrl());
    }

    /** An article page offers share at once; a tap before its title is fetched (here the fetch fails) shares nothing yet. */
    @Test
    public void cityNewsShareBeforeTheArticleIsFetched() {
        String article = System.getProperty("portal.server") + "news/bmts_12_34.html";
        NJZXWebActivity news = start(NJZXWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), NJZXWebActivity.class)
                .putExtra("url", article).putExtra("title", "南京资讯"));
        WebView page = news.findViewById(R.id.voice_webview);
        shadowOf(page).getWebViewClient().onPageStarted(page, article, null);
        View share = news.findViewById(com.dalravia.fangxun.R.id.imgShare);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
    }

    @Test
    public void siteMonitorHelpOffersThePluginDownload() {
        SiteMonitorHelpActivity help = start(SiteMonitorHelpActivity.class, new Intent(RuntimeEnvironment.getApplication(), SiteMonitorHelpActivity.class)
                .putExtra("moduleid", "50").putExtra("title", "场馆监控"));
        help.findViewById(R.id.help_install).performClick();
        help.getSupportFragmentManager().executePendingTransactions();
        assertTrue(help.isFinishing());
        assertTrue(help.getSupportFragmentManager().findFragmentByTag("plugin") != null);
    }

    @Test
    public void sameNameCount() {
        QuerySameNameActivity query = start(QuerySameNameActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuerySameNameActivity.class));
        ((EditText) query.findViewById(R.id.autotextview)).setText("张三");
        query.findViewById(R.id.btn_submit).performClick();
        assertEquals("南京共有2位张三。", result(query));
        ((EditText) query.findViewById(R.id.autotextview)).setText("赵六");
        query.findViewById(R.id.btn_submit).performClick();
        assertEquals("暂未查询到相同的姓名", result(query));
    }
}
