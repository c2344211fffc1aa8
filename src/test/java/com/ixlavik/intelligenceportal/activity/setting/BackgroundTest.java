package com.ixlavik.intelligenceportal.activity.setting;

import static com.ixlavik.intelligenceportal.activity.setting.SettingPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.ExitActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.newregister.RegisterNfcActivity;
import com.ixlavik.intelligenceportal.services.MainService;
import com.ixlavik.intelligenceportal.step.StepService;
import com.ixlavik.intelligenceportal.utils.plug.BootReceiver;
import com.ixlavik.intelligenceportal.wxapi.WXEntryActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What runs without a screen of its own: the main service and its receivers, plug-ins coming and going, WeChat's entry, the exit prompt. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    private final Application app = RuntimeEnvironment.getApplication();

    private String nextService() {
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void theMainServiceStartsWithTheAppAndAtBootAndKeepsItsAlarm() {
        assertEquals(MainService.class.getName(), nextService());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent boot = shadowOf(app).getNextStartedService();
        assertEquals(MainService.START_AUTO, boot.getStringExtra(MainService.START_TYPE));

        Robolectric.buildService(MainService.class, boot).create();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<String>();
        for (String service = nextService(); service != null; service = nextService()) {
            started.add(service);
        }
        assertTrue(started.contains(StepService.class.getName()));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(10 * 1000, shadowOf(alarms).getNextScheduledAlarm().interval);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void installedPluginsAreTrackedAndOthersIgnored() {
        install("com.ixlavik.intelligenceportal.video");
        install("com.example.game");
        // the system's package broadcasts (Robolectric drops the filter's data scheme, so they are handed over here)
        BootReceiver receiver = new BootReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ixlavik.intelligenceportal.video")));
        assertEquals(1, IpApplication.plugins.size());
        assertEquals("com.ixlavik.intelligenceportal.video", IpApplication.plugins.get(0).getPakageName());
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.ixlavik.intelligenceportal.video")));
        assertTrue(IpApplication.plugins.isEmpty());
    }

    @Test
    public void weChatShowsItsMessageAndOpensTheApp() {
        WXEntryActivity entry = open(WXEntryActivity.class);
        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "来自微信的消息";
        message.mediaObject = extend;
        entry.onShowMessageFromWXReq(message);
        assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());
        entry.onGetMessageFromWXReq(message);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                shadowOf(entry).getNextStartedActivity().getComponent());
    }

    @Test
    public void theExitPromptLeavesOrRegistersTheCard() {
        IpApplication.getInstance().setUserId("u1001");
        ExitActivity prompt = open(ExitActivity.class);
        assertEquals("不是当前帐户，是否退出？", text(prompt, R.id.dialog_message));
        click(prompt, R.id.left_btn);
        assertEquals(RegisterNfcActivity.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", IpApplication.getInstance().getUserId_2());
        click(prompt, R.id.right_btn);
        assertTrue(prompt.isFinishing());
    }
}
