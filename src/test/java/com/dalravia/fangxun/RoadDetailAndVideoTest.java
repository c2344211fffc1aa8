package com.dalravia.fangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.dalravia.Testing;
import com.dalravia.utils.THGlobal;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import servers.dalravia.FloodRoadServer;

/** Road detail and panorama pages, and the two camera players. */
@RunWith(RobolectricTestRunner.class)
public class RoadDetailAndVideoTest {

    @Rule
    public final Testing.Screens screens = new Testing.Screens(FloodRoadServer::reset);

    @BeforeClass
    public static void servers() throws Exception {
        servers.Servers.startAll();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Testing.open(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void roadDetailPageLinksToItsPanorama() throws Exception {
        ShowDetailActivity detail = open(ShowDetailActivity.class, new Intent().putExtra("roadname", "中山路")
                .putExtra("subname", "新街口-鼓楼").putExtra("direction", "由南向北").putExtra("recordtime", "2024-07-05 08:05"));
        WebView web = detail.findViewById(R.id.webViewDetail);
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("缓行"));
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        Intent panorama = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowDetail360Activity.class.getName(), panorama.getComponent().getClassName());
        ShowDetail360Activity pano = open(ShowDetail360Activity.class, panorama);
        assertEquals(link.group(1), shadowOf((WebView) pano.findViewById(R.id.webView360)).getLastLoadedUrl());
        pano.findViewById(R.id.img_close).performClick();
        assertTrue(pano.isFinishing());
    }

    @Test
    public void roadCameraPlaysItsStreamAndTimesOutWithoutPicture() {
        AllData.userId = "u1001";
        VideoPlayerActivity player = open(VideoPlayerActivity.class, new Intent().putExtra("id", "102").putExtra("name", "鼓楼广场"));
        Testing.until(() -> shadowOf(player.vv).getVideoURIString() != null);
        assertEquals(THGlobal.ROAD_SERVER + "/hls/102.m3u8", shadowOf(player.vv).getVideoURIString());
        Testing.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            return ShadowDialog.getLatestDialog() != null;
        });
        AlertDialog timeout = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(player.getString(R.string.err_dialog_timeout_1), shadowOf(timeout).getMessage().toString());
        timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Testing.until(player::isFinishing);
    }

    @Test
    public void offlineCameraClosesThePlayer() {
        AllData.userId = "u1001";
        VideoPlayerActivity player = open(VideoPlayerActivity.class, new Intent().putExtra("id", "103").putExtra("name", "x"));
        Testing.until(player::isFinishing);
        assertEquals(player.getString(R.string.err_msg_get_camera_detail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roadCameraNeedsALogin() {
        AllData.userId = "null";
        VideoPlayerActivity player = open(VideoPlayerActivity.class, new Intent().putExtra("id", "101").putExtra("name", "x"));
        String out = player.getString(R.string.err_msg_get_camera_detail_out);
        Testing.until(() -> out.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void floodCameraPlaysWithoutALogin() {
        AllData.userId = null;
        FangxunVideoPlayerActivity player = open(FangxunVideoPlayerActivity.class, new Intent().putExtra("id", "301").putExtra("type", 2));
        Testing.until(() -> shadowOf(player.vv).getVideoURIString() != null);
        assertEquals(THGlobal.ROAD_SERVER + "/hls/301.m3u8", shadowOf(player.vv).getVideoURIString());
    }
}
