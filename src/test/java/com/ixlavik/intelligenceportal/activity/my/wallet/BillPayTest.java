package com.ixlavik.intelligenceportal.activity.my.wallet;

import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.family.FeeTesting;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Paying a bill: the order page the fee screens open, paying through Alipay, the promotion page, and
    the result screens (paying through BestPay needs a bound wallet: WalletTest). */
@RunWith(RobolectricTestRunner.class)
public class BillPayTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signIn() throws Exception {
        FeeTesting.login();
        // a fresh process: the pay button's double-tap guard has seen no tap yet
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", 0L);
    }

    /** The extras the water bill sends for an account of the Nanjing water company. */
    static Intent waterBill(String account) {
        return new Intent().putExtra("Arrearage_Account", account).putExtra("Arrearage_AgentCode", "NJ")
                .putExtra("Arrearage_TransCode", "SF").putExtra("Arrearage_orgCode", "10001")
                .putExtra("Arrearge_yzfCode", "320100SW").putExtra("Arrearge_yzfName", "南京水务集团")
                .putExtra("Arrearge_yzfCallback", "https://epay.example/callback/water");
    }

    static BestoayPayNewActivity order(Intent bill) throws Exception {
        BestoayPayNewActivity pay = Robolectric.buildActivity(BestoayPayNewActivity.class, bill).setup().get();
        LinearLayout methods = (LinearLayout) pay.findViewById(R.id.linearType);
        waitFor(() -> methods.getChildCount() == 2);
        return pay;
    }

    @Test
    public void alipayIsOpenedWithTheBill() throws Exception {
        // the water company's number for Alipay comes with the configuration the app loads at its start (308)
        new com.ixlavik.intelligenceportal.net.HttpRequestManager(RuntimeEnvironment.getApplication(),
                com.ixlavik.intelligenceportal.utils.event.SyncManager.getInstance().handler).sendRequest(308, new java.util.HashMap<String, Object>(), false);
        waitFor(() -> com.ixlavik.intelligenceportal.IpApplication.configMap.containsKey("alipay_water_10001"));
        BestoayPayNewActivity pay = order(waterBill("0100234567"));
        assertEquals("50.40", ((TextView) pay.findViewById(R.id.textMoney)).getText().toString());
        assertTrue(((TextView) pay.findViewById(R.id.textOrderNum)).getText().toString().startsWith("SF"));
        ((LinearLayout) pay.findViewById(R.id.linearType)).getChildAt(1).findViewById(R.id.linearWhole).performClick();
        pay.findViewById(R.id.btnPay).performClick();
        String url = shadowOf(pay).getNextStartedActivity().getDataString();
        assertTrue(url.startsWith("alipays://platformapi/startapp?appId=20000193&url="));
        assertTrue(url.contains("0100234567"));
        assertTrue(url, url.contains(java.net.URLEncoder.encode("&instId=10001&", "utf-8")));
    }

    @Test
    public void billWithNothingOwedIsNotOrdered() throws Exception {
        BestoayPayNewActivity pay = Robolectric.buildActivity(BestoayPayNewActivity.class, waterBill("0100765432")).setup().get();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("该帐号暂无欠费", ((TextView) tip.getContentView().findViewById(R.id.textTips)).getText().toString());
        tip.getContentView().findViewById(R.id.relateOk).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void promotionPageSendsItsPayLinkToTheOrderPage() throws Exception {
        Intent page = waterBill("0100234567").putExtra("WEBVIEW_URL", "https://epay.example/activity/epay002.html?isArrears=0")
                .putExtra("WEBVIEW_TITLE", "翼支付多重好礼").putExtra("key_share", "epay");
        ActivityWebViewActivity web = Robolectric.buildActivity(ActivityWebViewActivity.class, page).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://epay.example/pay?type=jiaofei");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(BestoayPayNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0100234567", next.getStringExtra("Arrearage_Account"));
        assertEquals("https://epay.example/callback/water", next.getStringExtra("Arrearge_yzfCallback"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void payResultLeadsToTheMainScreen() throws Exception {
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class).setup().get();
        result.onBackPressed();
        assertEquals(NewMainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void payFailedShowsTheFailure() throws Exception {
        PayFailActivity failed = Robolectric.buildActivity(PayFailActivity.class).setup().get();
        assertEquals("充值", ((TextView) failed.findViewById(R.id.text_title)).getText().toString());
        failed.findViewById(R.id.btn_left).performClick();
        assertTrue(failed.isFinishing());
    }

    @Test
    public void arrearsResultMasksTheAccount() throws Exception {
        ArrearageResultActivity result = Robolectric.buildActivity(ArrearageResultActivity.class,
                waterBill("0100234567")).setup().get();
        assertEquals("010****567", ((TextView) result.findViewById(R.id.textAccount)).getText().toString());
        assertEquals(android.view.View.GONE, result.findViewById(R.id.linearName).getVisibility());
    }
}
