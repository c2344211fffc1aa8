package com.ixlavik.intelligenceportal.activity.my.fund;

import static com.ixlavik.intelligenceportal.activity.my.MyPages.follow;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.rows;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.text;
import static com.dalravia.Testing.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Housing fund: the accounts page as the "my" page opens it, then the records of each account. */
@RunWith(RobolectricTestRunner.class)
public class FundTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signIn() throws Exception {
        MyPages.signIn();
    }

    NewFundMainActivity accounts() {
        NewFundMainActivity main = start(NewFundMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewFundMainActivity.class));
        until(() -> !text(main, R.id.text_username).isEmpty());
        return main;
    }

    @Test
    public void accountsAndFundRecordsPageByTen() {
        NewFundMainActivity main = accounts();
        assertEquals("王小明", text(main, R.id.text_username));
        assertTrue(text(main, R.id.my_fundvalue).contains("620.50"));
        main.findViewById(R.id.my_fundaccount).performClick();
        MyFundDetailActivity detail = follow(main, MyFundDetailActivity.class);
        ListView list = detail.findViewById(R.id.list_fund_record);
        until(() -> rows(list) == 10);
        assertEquals("320100088001", text(detail, R.id.text_fundnum));
        detail.findViewById(R.id.xlistview_footer_hint_textview).performClick();
        until(() -> rows(list) == 12);
    }

    @Test
    public void loanAccountShowsItsRepaymentsAndTheCalculator() {
        // the configuration the app loads at its start (308) shows the calculator
        new HttpRequestManager(RuntimeEnvironment.getApplication(), SyncManager.getInstance().handler).sendRequest(308, new HashMap<String, Object>(), false);
        until(() -> IpApplication.configMap.containsKey("key_Fund_Loan"));
        NewFundMainActivity main = accounts();
        main.findViewById(R.id.my_loan).performClick();
        MyFundDetailActivity loan = follow(main, MyFundDetailActivity.class);
        ListView list = loan.findViewById(R.id.list_fund_record);
        until(() -> rows(list) == 3);
        assertEquals("400000.00", text(loan, R.id.account_num));
        loan.findViewById(R.id.relateCalculator).performClick();
        until(() -> shadowOf(loan).peekNextStartedActivity() != null);
        WebViewLoadActivity calculator = follow(loan, WebViewLoadActivity.class);
        assertTrue(calculator.getIntent().getStringExtra("WEBVIEW_URL").startsWith("https://gjj.example/calculator/"));
    }

    @Test
    public void aWrongFundPasswordIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFundDetailActivity.class)
                .putExtra("accountId", "320102198001010011").putExtra("password", "000000").putExtra("fundType", "0");
        start(MyFundDetailActivity.class, intent);
        until(() -> "公积金查询密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
