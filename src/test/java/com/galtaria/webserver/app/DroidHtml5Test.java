package com.galtaria.webserver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import com.galtaria.webserver.R;
import com.galtaria.webserver.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The HTML5 pay container as the portal enters it: AppManager installs the bundle from the assets and
 * checks its MD5; behind that check DroidHtml5 opens the bundle's page, and the tests drive its
 * JavaScript bridge as the page would (Robolectric's WebView runs no JavaScript).
 */
@RunWith(RobolectricTestRunner.class)
public class DroidHtml5Test {
    /** the bill BestPayTool.pay hands to the page (shortened) */
    private static final String PAY_JSON = "{\"BARCODE\":\"3201009921\",\"PAYORGNAME\":\"南京水务\",\"BUSINESSTYPE\":\"S\","
            + "\"SYSBILLNO\":\"B202401150001\",\"REMARK\":\"我的南京水费帐单\",\"BILLORGCODE\":\"3201\"}";
    private HandlerThread bridge;

    @BeforeClass
    public static void startServers() throws Exception {
        servers.Servers.startAll();
    }

    @After
    public void stopBridge() {
        if (bridge != null) {
            bridge.quit();
        }
    }

    // ---- AppManager: the bundle and its MD5 check

    @Test
    public void bundleFromTheAssetsInstallsButFailsTheFixedMd5() throws Exception {
        AppManager mgr = install(caller());
        assertTrue(mgr.available());
        assertEquals("1.0.0", mgr.getAppVersion());
        assertTrue(mgr.getMainPage().endsWith("/html5/sdmpay_shui/index.html"));
        assertFalse(mgr.verifyMd5("e4bd53e84664f2251235cfc2fd326bd4"));
    }

    @Test
    public void md5CheckFailsOnceAFileOfTheBundleChanges() throws Exception {
        AppManager mgr = install(caller());
        String digest = MD5Utils.calcMD5Str(mgr.getAppHome().getAbsolutePath());
        assertTrue(mgr.verifyMd5(digest));
        FileOutputStream out = new FileOutputStream(new File(mgr.getAppHome(), "index.html"), true);
        out.write(' ');
        out.close();
        assertFalse(mgr.verifyMd5(digest));
    }

    // ---- DroidHtml5: the page and the pay result

    @Test
    public void opensTheMainPageThenHandsItTheBill() throws Exception {
        DroidHtml5 page = open();
        WebView web = (WebView) page.findViewById(R.id.bestpay_webview);
        String main = shadowOf(web).getLastLoadedUrl();
        assertEquals(page.getAppManager().getMainPage(), main);
        shadowOf(web).getWebViewClient().onPageFinished(web, main);
        assertEquals("javascript:mynjFunction('" + PAY_JSON + "')", shadowOf(web).getLastLoadedUrl());
        assertEquals(page, shadowOf(web).getJavascriptInterface("DroidHtml5"));
        page.setTitle("我的南京水费帐单");
        idle();
        assertEquals("我的南京水费帐单", page.mTitleTextView.getText().toString());
    }

    @Test
    public void h5PayIsAnsweredUnpaid() throws Exception {
        DroidHtml5 page = open();
        FutureTask<JSONObject> pay = call(page, "Payment", "h5Pay", "{\"params\":{\"ORDERSEQ\":\"B202401150001\"}}");
        answer(page);
        assertEquals("ERROR", pay.get(10, TimeUnit.SECONDS).getString("status"));
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void paidOrderGoesBackToTheCallerWithItsSeq() throws Exception {
        DroidHtml5 page = open();
        FutureTask<JSONObject> pay = call(page, "Payment", "h5Pay", "{\"params\":{\"ORDERSEQ\":\"B202401150001\"}}");
        // the billing stand-in answers unpaid; here the test itself answers paid
        shadowOf(page).receiveResult(started(page).intent, Activity.RESULT_OK, null);
        assertEquals("OK", pay.get(10, TimeUnit.SECONDS).getString("status"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("B202401150001", shadowOf(page).getResultIntent().getStringExtra("ORDERSEQ"));
    }

    @Test
    public void gatewayPayOffersTheServersNewerPlugin() throws Exception {
        DroidHtml5 page = open();
        FutureTask<JSONObject> pay = call(page, "Payment", "onPay", "{\"params\":{\"ORDERSEQ\":\"B202401150001\"}}");
        AlertDialog prompt = awaitDialog(R.string.h5pay_update_title, page);
        assertTrue(message(prompt).contains("1.3.0"));
        assertTrue(message(prompt).contains("支持更多银行卡"));
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("ERROR", answered(pay).getString("status"));
        assertTrue(ShadowToast.showedToast("网关充值插件尚未安装！"));
    }

    @Test
    public void gatewayPayCheckThatTimedOutIsRepeatedOnRetry() throws Exception {
        DroidHtml5 page = open();
        page.onPayCheckUpdate.setUpdateUrl("http://127.0.0.1:1/MEPF_INF2/httppost"); // the front server unreachable
        FutureTask<JSONObject> pay = call(page, "Payment", "onPay", "{\"params\":{\"ORDERSEQ\":\"B202401150001\"}}");
        AlertDialog timedOut = awaitDialog(R.string.h5pay_timeout_note, page);
        page.onPayCheckUpdate.setUpdateUrl(null);
        timedOut.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog prompt = awaitDialog(R.string.h5pay_update_title, page);
        assertTrue(message(prompt).contains("1.3.0")); // the pay plug-in's (the recharge plug-in's is 1.2.0)
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("ERROR", answered(pay).getString("status"));
    }

    @Test
    public void gatewayPayIsAnsweredWhenTheUpdateServerAnswersAnError() throws Exception {
        DroidHtml5 page = open();
        String front = System.getProperty("bestpay.payserver.url");
        page.onPayCheckUpdate.setUpdateUrl(front.replace("/MEPF_INF2/httppost", "/download/none.apk")); // answers 404
        FutureTask<JSONObject> pay = call(page, "Payment", "onPay", "{\"params\":{\"ORDERSEQ\":\"B202401150001\"}}");
        assertEquals("ERROR", answered(pay).getString("status"));
        assertTrue(ShadowToast.showedToast("网关充值插件尚未安装！"));
    }

    @Test
    public void gatewayPayUpdateWithoutSdCardIsAnswered() throws Exception {
        DroidHtml5 page = open();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        FutureTask<JSONObject> pay = call(page, "Payment", "onPay", "{\"params\":{\"ORDERSEQ\":\"B202401150001\"}}");
        awaitDialog(R.string.h5pay_update_title, page).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitDialog(R.string.h5pay_sdcard_note, page).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("ERROR", answered(pay).getString("status"));
    }

    @Test
    public void gatewayPayUpdateDownloadsThePluginAndOffersItsInstall() throws Exception {
        DroidHtml5 page = open();
        FutureTask<JSONObject> pay = call(page, "Payment", "onPay", "{\"params\":{\"ORDERSEQ\":\"B202401150001\"}}");
        awaitDialog(R.string.h5pay_update_title, page).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        String apk = new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8");
        assertTrue(install.getData().getPath(), apk.contains("网关支付插件 1.3.0"));
        assertEquals("ERROR", answered(pay).getString("status"));
    }

    @Test
    public void gatewayPayWithTheNewestPluginGoesToCheckout() throws Exception {
        DroidHtml5 page = open();
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.chinatelecom.bestpayplugin";
        plugin.versionName = "1.3.0";
        shadowOf(page.getPackageManager()).installPackage(plugin);
        FutureTask<JSONObject> pay = call(page, "Payment", "onPay", "{\"params\":{\"ORDERSEQ\":\"B202401150001\"}}");
        Intent checkout = answer(page);
        assertEquals("B202401150001", checkout.getStringExtra("ORDERSEQ"));
        assertEquals("ERROR", pay.get(10, TimeUnit.SECONDS).getString("status"));
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
    }

    // ---- the plug-ins, each through the bridge

    @Test
    public void fileTellsWhetherAFileOfTheAppExists() throws Exception {
        DroidHtml5 page = open();
        assertEquals("true", exec(page, "File", "exists", "{\"file_path\":\"app_home/index.html\"}").getString("message"));
        assertEquals("false", exec(page, "File", "exists", "{\"file_path\":\"app_home/none.html\"}").getString("message"));
    }

    @Test
    public void messageDigestHashesTheSource() throws Exception {
        JSONObject r = exec(open(), "MessageDigest", "digest", "{\"source\":\"abc\",\"algorithm\":\"MD5\"}");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", r.getString("message"));
    }

    @Test
    public void notificationWaitsForTheUsersChoice() throws Exception {
        DroidHtml5 page = open();
        FutureTask<JSONObject> choice = call(page, "Notification", "showSingleChoiceDialog",
                "{\"title\":\"选择银行卡\",\"checkedItem\":0,\"displayKey\":\"name\",\"list\":[{\"name\":\"工商银行\"},{\"name\":\"建设银行\"}]}");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("1", choice.get(10, TimeUnit.SECONDS).getString("message"));
    }

    @Test
    public void notificationChoiceClosedWithoutPickingIsAnswered() throws Exception {
        DroidHtml5 page = open();
        FutureTask<JSONObject> choice = call(page, "Notification", "showSingleChoiceDialog",
                "{\"title\":\"选择银行卡\",\"checkedItem\":0,\"displayKey\":\"name\",\"list\":[{\"name\":\"工商银行\"}]}");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertFalse(answered(choice).has("message"));
    }

    @Test
    public void preferenceKeepsValuesPerApp() throws Exception {
        DroidHtml5 page = open();
        exec(page, "Preference", "put", "{\"key\":\"card\",\"value\":\"6222\",\"prefname\":\"user\"}");
        assertEquals("6222", exec(page, "Preference", "get", "{\"key\":\"card\",\"defValue\":\"\",\"prefname\":\"user\"}").getString("message"));
        assertEquals("none", exec(page, "Preference", "get", "{\"key\":\"card\",\"defValue\":\"none\"}").getString("message"));
    }

    @Test
    public void scannerReturnsTheCodeRead() throws Exception {
        DroidHtml5 page = open();
        System.setProperty("zbar.code", "3201009921");
        try {
            FutureTask<JSONObject> scan = call(page, "Scanner", "scan", "{}");
            answer(page);
            assertEquals("3201009921", scan.get(10, TimeUnit.SECONDS).getString("message"));
        } finally {
            System.clearProperty("zbar.code");
        }
    }

    @Test
    public void securityDecryptsWhatItEncrypted() throws Exception {
        DroidHtml5 page = open();
        String sealed = exec(page, "Security", "encrypt", "{\"source\":\"123456\"}").getString("message");
        assertEquals("123456", exec(page, "Security", "decrypt", "{\"encryptedData\":\"" + sealed + "\"}").getString("message"));
    }

    @Test
    public void storageCreatesFillsAndQueriesADatabase() throws Exception {
        DroidHtml5 page = open();
        exec(page, "Storage", "createDatabase", "{\"dbName\":\"bills.db\",\"createSQL\":\"create table bill(no text, amount text)\",\"upgradSQL\":\"\",\"version\":1}");
        exec(page, "Storage", "batchInsert", "{\"dbName\":\"bills.db\",\"tableName\":\"bill\",\"columns\":\"no,amount\","
                + "\"data\":[{\"no\":\"B1\",\"amount\":\"35.20\"},{\"no\":\"B2\",\"amount\":\"18.00\"}]}");
        JSONObject r = exec(page, "Storage", "exeSQL", "{\"dbName\":\"bills.db\",\"sql\":\"select amount from bill where no = ?\",\"params\":[\"B2\"]}");
        assertEquals("[{\"amount\":\"18.00\"}]", r.getString("message"));
    }

    @Test
    public void unknownServiceOrActionIsAnError() throws Exception {
        DroidHtml5 page = open();
        JSONObject noService = exec(page, "Camera", "open", "{}");
        assertEquals("ERROR", noService.getString("status"));
        assertTrue(noService.getString("message").contains("Camera.open"));
        JSONObject noAction = exec(page, "File", "move", "{}");
        assertEquals("ERROR", noAction.getString("status"));
        assertTrue(noAction.getString("message").contains("File.move"));
    }

    // ---- helpers

    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Installs the bundle from the assets as BestPayTool does: copy the zip, unpack it, load it. */
    private static AppManager install(Activity caller) throws Exception {
        File zip = caller.getFileStreamPath("sdmpay_shui.zip");
        try (InputStream in = caller.getAssets().open("sdmpay_shui.zip")) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        AppManager mgr = AppManager.newAppManager(caller, "sdmpay_shui");
        mgr.loadApp();
        assertTrue(mgr.unzip(zip.getAbsolutePath()));
        mgr.loadApp();
        return mgr;
    }

    /** Opens the page as AppManager.startPayApp does once the MD5 check has passed. */
    private static DroidHtml5 open() throws Exception {
        Activity caller = caller();
        install(caller).startPayApp("13800000000", "01", PAY_JSON, "http://127.0.0.1/back", 12345);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DroidHtml5.class, intent).setup().get();
    }

    /** The page's call: DroidHtml5.exec on the WebView's bridge thread. */
    private FutureTask<JSONObject> call(DroidHtml5 page, String service, String action, String args) {
        if (bridge == null) {
            bridge = new HandlerThread("JavaBridge");
            bridge.start();
        }
        FutureTask<JSONObject> task = new FutureTask<>(() -> new JSONObject(page.exec(service, action, args)));
        new Handler(bridge.getLooper()).post(task);
        return task;
    }

    private JSONObject exec(DroidHtml5 page, String service, String action, String args) throws Exception {
        return answered(call(page, service, action, args));
    }

    /** The page's answer, with the main looper running meanwhile. */
    private static JSONObject answered(FutureTask<JSONObject> task) throws Exception {
        await(task::isDone);
        return task.get();
    }

    private static IntentForResult started(DroidHtml5 page) {
        await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /** Runs the screen the page started for a result, as Android would, and hands its answer back. */
    @SuppressWarnings("unchecked")
    private static Intent answer(DroidHtml5 page) throws Exception {
        Intent intent = started(page).intent;
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity answered = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(page).receiveResult(intent, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
        return intent;
    }

    private static AlertDialog awaitDialog(int title, Activity page) {
        String text = page.getString(title);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** the update prompt's text, in its content view */
    private static String message(AlertDialog prompt) {
        return ((android.widget.TextView) prompt.findViewById(R.id.message)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }
}
