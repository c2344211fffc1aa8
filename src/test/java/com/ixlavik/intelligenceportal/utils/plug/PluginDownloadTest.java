package com.ixlavik.intelligenceportal.utils.plug;

import static com.ixlavik.intelligenceportal.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.city.SiteMonitorHelpActivity;
import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.model.city.plug.PlugVersion;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_demo.NewMainActivityTest;
import com.ixlavik.intelligenceportal_demo.model.CityGroup;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.ixlavik.more.MoreActivity;
import com.ixlavik.more.MoreAdapter;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A plug-in that is not installed, from the main screen's "more": its help page, the download prompt, the package; one installed. */
@RunWith(RobolectricTestRunner.class)
public class PluginDownloadTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    /** Signs in, waits for the city page's plug-in versions (512), opens More and taps 场馆监控; returns its help page. */
    static SiteMonitorHelpActivity siteMonitorHelp() throws Exception {
        PlugVersionCache.versions.clear();
        NewMainActivity main = NewMainActivityTest.signIn("13800000003");
        await(() -> PlugVersionCache.versions.containsKey("SiteMonitor"));
        click(main, R.id.imgMore);
        MoreActivity more = next(main, MoreActivity.class);
        ListView list = more.findViewById(R.id.moreListView);
        List<CityGroup> groups = ((MoreAdapter) list.getAdapter()).getCategories();
        await(() -> groups.size() > 2 && groups.get(2).getItems().size() > 0);
        for (int g = 1; g < groups.size(); g++) {
            List<CityMainName> items = groups.get(g).getItems();
            for (int i = 0; i < items.size(); i++) {
                if ("yogcgjk".equals(items.get(i).getKey())) {
                    GridView grid = list.getAdapter().getView(g, null, list).findViewById(R.id.newGridView);
                    grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                }
            }
        }
        awaitStart(more);
        return next(more, SiteMonitorHelpActivity.class);
    }

    /** 安装 on the help page (the prompt reads the plug-in's address then), then 下 载 in the prompt. */
    static void download(SiteMonitorHelpActivity help) {
        click(help, R.id.help_install);
        DialogFragment prompt = (DialogFragment) help.getSupportFragmentManager().findFragmentByTag("plugin");
        assertEquals("该功能需要安装插件，是否下载？", ((android.widget.TextView) prompt.getDialog().findViewById(R.id.dialog_message)).getText().toString());
        prompt.getDialog().findViewById(R.id.right_btn).performClick();
    }

    @Test
    public void aPluginIsDownloadedFromItsHelpPageAndOfferedForInstall() throws Exception {
        SiteMonitorHelpActivity help = siteMonitorHelp();
        download(help);
        DownloadProgressDialog progress = next(help, DownloadProgressDialog.class);
        await(progress::isFinishing);
        await(() -> shadowOf(help).peekNextStartedActivity() != null);
        Intent install = shadowOf(help).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(StoragePaths.toolApkDir, "SiteMonitor.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        try (ZipFile zip = new ZipFile(apk)) {
            String manifest = new String(zip.getInputStream(zip.getEntry("META-INF/MANIFEST.MF")).readAllBytes(), "UTF-8");
            assertTrue(manifest, manifest.contains("Implementation-Title: SiteMonitor"));
        }
    }

    /** A plug-in's package installed on the phone: Android tells the receiver the manifest names for it, which lists it. */
    @Test
    public void anInstalledPluginIsListed() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.njits.ejt";
        info.versionName = "1.2";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.njits.ejt"));
        // Robolectric registers the manifest's receivers by their actions alone (no data scheme), so
        // app.sendBroadcast would reach none of them: the test hands the broadcast on as Android does
        for (android.content.BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
            receiver.onReceive(app, added);
        }
        assertTrue(PluginLauncher.isPluginInstalled("", "com.njits.ejt"));
    }

    /** A package the server does not have: the progress closes and the failure is told. */
    @Test
    public void aFailedDownloadClosesTheProgressAndSaysSo() throws Exception {
        SiteMonitorHelpActivity help = siteMonitorHelp();
        String missing = PlugVersionCache.versions.get("SiteMonitor").getVersionUrl().replace("SiteMonitor.apk", "Nothing.apk");
        PlugVersionCache.versions.put("SiteMonitor",
                new Gson().fromJson("{\"versionPlug\":\"SiteMonitor\",\"versionUrl\":\"" + missing + "\"}", PlugVersion.class));
        download(help);
        DownloadProgressDialog progress = next(help, DownloadProgressDialog.class);
        await(progress::isFinishing);
        assertEquals("插件下载失败", ShadowToast.getTextOfLatestToast());
    }
}
