package com.dalravia.fangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.dalravia.Testing;
import com.dalravia.fangxun.fragment.FangxunBaiduMapActivity;
import com.dalravia.utils.THGlobal;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servers.dalravia.FloodRoadServer;

/** The flood data pages (DalraviaWebViewActivity) and the station charts (RainWaterDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class FloodPagesTest {

    @Rule
    public final Testing.Screens screens = new Testing.Screens(FloodRoadServer::reset);

    @BeforeClass
    public static void servers() throws Exception {
        servers.Servers.startAll();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Testing.open(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    private static String loadedUrl(Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void dataPageLoadsAfterItsProbeAndItsMapButtonOpensTheLayer() {
        String url = THGlobal.WATER_SERVER + "/NJSWAPI/shuiwu/water";
        Activity page = open(DalraviaWebViewActivity.class, new Intent().putExtra("url", url).putExtra("type", "water"));
        Testing.until(() -> url.equals(loadedUrl(page, R.id.webview)));
        page.findViewById(R.id.ll_dalravia_fangxun_top).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(FangxunBaiduMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("water", map.getStringExtra("type"));
    }

    @Test
    public void dataPageWithoutAnAddressCloses() {
        Activity page = open(DalraviaWebViewActivity.class, new Intent());
        assertTrue(page.isFinishing());
        assertTrue(ShadowToast.showedToast("网站地址加载失败!"));
    }

    @Test
    public void dataPageWithoutNetworkTakesItsLoadingDialogDown() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        open(DalraviaWebViewActivity.class, new Intent().putExtra("url", THGlobal.WATER_SERVER + "/NJSWAPI/shuiwu/water"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void waterChartOfAStationLoads() {
        Activity chart = open(RainWaterDetailActivity.class, new Intent().putExtra("stcd", "70101")
                .putExtra("stnm", "玄武湖闸").putExtra("type", "water").putExtra("warning", "10.50"));
        Testing.until(() -> loadedUrl(chart, R.id.webview) != null);
        assertEquals(THGlobal.WATER_SERVER + "/api/waterlinechart?stcd=70101&stnm=%E7%8E%84%E6%AD%A6%E6%B9%96%E9%97%B8&warning=10.50",
                loadedUrl(chart, R.id.webview));
    }

    @Test
    public void chartOfAnUnknownStationIsNotLoaded() {
        Activity chart = open(RainWaterDetailActivity.class, new Intent().putExtra("stcd", "99999")
                .putExtra("stnm", "x").putExtra("type", "rain"));
        String error = chart.getString(R.string.show_msg_error_network);
        Testing.until(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, loadedUrl(chart, R.id.webview));
    }
}
