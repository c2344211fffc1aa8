package com.ixlavik.intelligenceportal.activity.setting;

import static com.dalravia.Testing.until;
import static com.ixlavik.intelligenceportal.activity.setting.SettingPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.message.PushMsgActivity;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.activity.my.fund.NewFundMainActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.qrcode.QrcodeurltipActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.ixlavik.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;
import com.ixlavik.intelligenceportal.services.DownLoadNewAppSer;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.ixlavik.zxing.client.android.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Push, QR codes, the update, sharing: from the start and the main screen as a signed-in user meets them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signedIn() throws Exception {
        SettingPages.start();
    }

    @After
    public void installedVersion() {
        IpApplication.versionCode = 1;
        System.clearProperty("zxing.code");
    }

    @Test
    public void aPushedMessageIsNotifiedAndOpened() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> shadowOf(notifications).size() == 1);
        Notification pushed = shadowOf(notifications).getAllNotifications().get(0);
        Intent opened = shadowOf(pushed.contentIntent).getSavedIntent();
        PushMsgActivity message = open(PushMsgActivity.class, opened);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("停水通知", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().startsWith("5月21日"));
        dialog.findViewById(R.id.btn_left).performClick();
        until(message::isFinishing);
    }

    /** Scans with the main screen's scanner: a known code opens its page, another one is refused. */
    @Test
    public void scannedCodesOpenTheirPageOrAreRefused() {
        NewMainActivity main = open(NewMainActivity.class);
        System.setProperty("zxing.code", "https://portal.example:13002/znmh_FEP/recommend.jsp?recommender=u1005");
        scan(main);
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example:13002/znmh_FEP/register.jsp?recommender=u1005", page.getStringExtra("url"));
        System.setProperty("zxing.code", "hello");
        scan(main);
        until(() -> "无法识别的二维码".equals(ShadowToast.getTextOfLatestToast()));

        QrcodeurltipActivity tip = open(QrcodeurltipActivity.class,
                new Intent(main, QrcodeurltipActivity.class).putExtra("url", "hello"));
        assertEquals("hello", text(tip, R.id.qr_content));
    }

    private static void scan(NewMainActivity main) {
        click(main, R.id.newMainCenter);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) menu.getContentView()).getChildAt(0).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        CaptureActivity scanner = open(CaptureActivity.class, capture);
        shadowOf(main).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** An older installed version: the start offers the new one, which downloads and asks to be installed. */
    @Test
    public void theNewVersionIsOfferedDownloadedAndInstalled() throws Exception {
        IpApplication.versionCode = 0;
        LoginActivity login = open(LoginActivity.class);
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        UpdDialogActivity offer = next(login, UpdDialogActivity.class);
        assertEquals("发现新版本 1.0", text(offer, R.id.dialog_title));
        assertEquals("立即更新", text(offer, R.id.left_btn));
        click(offer, R.id.left_btn);
        Intent download = shadowOf(offer).getNextStartedService();
        while (!DownLoadNewAppSer.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(offer).getNextStartedService();
        }
        DownloadProgressDialog progress = next(offer, DownloadProgressDialog.class);
        DownLoadNewAppSer service = Robolectric.buildService(DownLoadNewAppSer.class, download).create().startCommand(0, 1).get();
        until(progress::isFinishing);
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(StoragePaths.getExternalRootPath(), service.getString(R.string.app_name) + ".apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("META-INF/MANIFEST.MF") != null);
        }

        SettingAboutActivity about = open(SettingAboutActivity.class);
        assertEquals("版本需要更新", text(about, R.id.version_detail));
        click(about, R.id.update_manage);
        until(() -> shadowOf(about).peekNextStartedActivity() != null);
        assertEquals(UpdDialogActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRequiredUpdateOffersNoWayOut() {
        UpdDialogActivity offer = open(UpdDialogActivity.class, new Intent(RuntimeEnvironment.getApplication(), UpdDialogActivity.class)
                .putExtra("upgradeFlag", "1").putExtra("versionName", "2.0"));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.bottom_btn_layout).getVisibility());
        assertEquals(View.INVISIBLE, offer.findViewById(R.id.bottom_2btn_layout).getVisibility());
        offer.onBackPressed();
        assertFalse(offer.isFinishing());
    }

    /** The "my" page's share button: the share text of its key, a platform chosen, the share recorded. */
    @Test
    public void theAppIsSharedFromTheMyPage() {
        NewMainActivity main = open(NewMainActivity.class);
        ShadowAlertDialog.reset();
        click(main, R.id.btn_share);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(5, platforms.getListView().getAdapter().getCount());
        shadowOf(platforms).clickOnItem(0);
        until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        SettingMainActivity settings = open(SettingMainActivity.class);
        com.ixlavik.intelligenceportal.share.ShareManager.getInstance().initShare(settings, "wojzcx");
        until(() -> "该栏目暂不支持分享".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A screen that shares its own picture (the housing fund's): the screenshot is saved on the phone's SD
     * card, uploaded and its address shared.
     */
    @Test
    public void aScreenSharesItsScreenshot() throws Exception {
        MyPages.signIn();
        NewFundMainActivity fund = open(NewFundMainActivity.class);
        ShadowAlertDialog.reset();
        click(fund, R.id.imgShare);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        byte[] shared = readAll(new URL(System.getProperty("portal.server") + "download/pic/pic1.jpg"));
        assertTrue(BitmapFactory.decodeByteArray(shared, 0, shared.length) != null);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "intelligenceportal/ixlavik/ScreenShot/screenshot.jpg").isFile());
    }

    private static byte[] readAll(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
