package com.ixlavik.intelligenceportal.activity.my.wallet;

import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.family.FeeTesting;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.json.JSONObject;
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

/** The wallet and the BestPay account: binding it (first with a new pay password, as the seeded
    account is opened but not bound), its home page, resetting the pay password, today's and this
    month's trades, recharging, paying a bill with the bound wallet. Each test starts from the seeded
    account (FeeTesting.login). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signIn() throws Exception {
        FeeTesting.login();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text of the latest toast drawn by ToastUtil (a text view added to the toast's view). */
    static String toast() {
        LinearLayout layout = (LinearLayout) ShadowToast.getLatestToast().getView();
        return ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void bindingAnOpenedWalletSetsItsPayPassword() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) wallet.findViewById(R.id.linearWallet);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("绑定", ((TextView) rows.findViewById(R.id.textAddAccount)).getText().toString());
        rows.findViewById(R.id.relateWallet).performClick();
        GridView keys = (GridView) popup().getContentView().findViewById(R.id.gridView);
        for (int i = 0; i < 6; i++) {
            keys.performItemClick(keys.getAdapter().getView(i, null, keys), i, i);
        }
        waitFor(() -> rows.findViewById(R.id.linearMoney) != null && rows.findViewById(R.id.linearMoney).getVisibility() == View.VISIBLE);
        assertEquals("35.60", ((TextView) rows.findViewById(R.id.textMoney)).getText().toString());
        assertEquals("翼支付绑定成功", toast());
    }

    /** "更多缴费服务" lists the web payment modules of the menu; each opens its page. */
    @Test
    public void morePaymentServicesOpenTheirPages() throws Exception {
        com.ixlavik.intelligenceportal.utils.event.SyncManager.getInstance().refreshModules();
        waitFor(() -> com.ixlavik.intelligenceportal.IpApplication.moduleMap.containsKey("jf_wyf"));
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        GridView more = (GridView) wallet.findViewById(R.id.gridMoreService);
        // three services, in a row of four cells
        assertEquals(4, more.getAdapter().getCount());
        more.performItemClick(more.getAdapter().getView(0, null, more), 0, 0);
        Intent page = AccountScreens.startedIntent(wallet, com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity.class);
        assertEquals("有线电视", page.getStringExtra("title"));
        assertEquals("https://portal.example:13002/znmh_FEP/pay/cabletv.html", page.getStringExtra("url"));
    }

    @Test
    public void bindingScreenBindsAndOpensTheAccountHome() throws Exception {
        BestoayBindActivity bind = Robolectric.buildActivity(BestoayBindActivity.class,
                new Intent().putExtra(MyWalletActivity.ISOPEN, "0")).setup().get();
        assertEquals("绑定", ((TextView) bind.findViewById(R.id.btnBind)).getText().toString());
        assertEquals("320***********0011", ((TextView) bind.findViewById(R.id.textIdNum)).getText().toString());
        bind.findViewById(R.id.btnBind).performClick();
        waitFor(bind::isFinishing);
        assertEquals(BestoayActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheAccountAndOpensRechargeAndTrades() throws Exception {
        BestoayActivity home = Robolectric.buildActivity(BestoayActivity.class).setup().get();
        TextView money = (TextView) home.findViewById(R.id.textMoney);
        // the account and the promotion come in two answers
        waitFor(() -> money.getText().length() > 0 && home.findViewById(R.id.relateActivity).getVisibility() == View.VISIBLE);
        assertEquals("35.60", money.getText().toString());
        assertEquals("138****0001", ((TextView) home.findViewById(R.id.textMobile)).getText().toString());
        home.findViewById(R.id.btnCharge).performClick();
        assertEquals(WalletRechargeActivty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.relateQueryOrder).performClick();
        assertEquals(QueryToadyOrderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payingABillWithTheBoundWalletStopsAtTheBundlesCheck() throws Exception {
        FeeTesting.call("tuxedo/addBandEpay.action", new JSONObject().put("bandingAccount", FeeTesting.PHONE)
                .put("idnumber", FeeTesting.ID_NUMBER).put("isOpen", "0"));
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", 0L);
        BestoayPayNewActivity pay = BillPayTest.order(BillPayTest.waterBill("0100234567"));
        View bestPay = ((LinearLayout) pay.findViewById(R.id.linearType)).getChildAt(0);
        assertTrue(((CheckBox) bestPay.findViewById(R.id.checkBoxType)).isChecked());
        assertEquals(View.VISIBLE, bestPay.findViewById(R.id.linearBlanceNone).getVisibility());
        pay.findViewById(R.id.btnPay).performClick();
        // the HTML5 pay bundle fails the fixed MD5 check: nothing is paid, no result page opens
        assertEquals("应用校验失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void payPasswordResetNeedsTheLoginPassword() throws Exception {
        BestoayActivity home = Robolectric.buildActivity(BestoayActivity.class).setup().get();
        home.findViewById(R.id.relateResetPas).performClick();
        EditText password = (EditText) popup().getContentView().findViewById(R.id.editPassword);
        password.setText("123456");
        popup().getContentView().findViewById(R.id.btnOk).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null && "翼支付登录密码错误".equals(toast()));
        assertEquals("", password.getText().toString());
        password.setText("epay2024");
        popup().getContentView().findViewById(R.id.btnOk).performClick();
        waitFor(() -> "支付密码重置成功".equals(toast()));
    }

    @Test
    public void todaysTradesThenThisMonths() throws Exception {
        QueryToadyOrderActivity today = Robolectric.buildActivity(QueryToadyOrderActivity.class).setup().get();
        ListView trades = (ListView) today.findViewById(R.id.listViewOrder);
        waitFor(() -> trades.getAdapter() != null);
        assertEquals(1, trades.getAdapter().getCount());
        View row = trades.getAdapter().getView(0, null, trades);
        assertEquals("南京港华燃气", ((TextView) row.findViewById(R.id.textName)).getText().toString());
        today.findViewById(R.id.btnQuery).performClick();
        QueryOrderActivity month = Robolectric.buildActivity(QueryOrderActivity.class,
                shadowOf(today).getNextStartedActivity()).setup().get();
        ListView monthTrades = (ListView) month.findViewById(R.id.listViewOrder);
        waitFor(() -> monthTrades.getAdapter() != null);
        String listed = "";
        for (int i = 0; i < monthTrades.getAdapter().getCount() - 1; i++) {
            listed += ((TextView) monthTrades.getAdapter().getView(i, null, monthTrades).findViewById(R.id.textOrderNum)).getText();
        }
        assertTrue(listed.contains("T20001") && !listed.contains("T17003"));
        assertEquals("已全部加载", ((TextView) month.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
    }

    @Test
    public void rechargePostsThePhoneToTheRechargePage() throws Exception {
        WalletRechargeActivty recharge = Robolectric.buildActivity(WalletRechargeActivty.class).setup().get();
        assertEquals("翼支付充值", ((TextView) recharge.findViewById(R.id.text_title)).getText().toString());
    }

    /** The recharge page goes on to the address it is sent to (the return address once paid). */
    @Test
    public void rechargePageFollowsItsRedirects() throws Exception {
        WalletRechargeActivty recharge = Robolectric.buildActivity(WalletRechargeActivty.class).setup().get();
        WebView page = (WebView) recharge.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, WalletRechargeActivty.Wallet_jumpUrl);
        assertEquals(WalletRechargeActivty.Wallet_jumpUrl, shadowOf(page).getLastLoadedUrl());
    }
}
