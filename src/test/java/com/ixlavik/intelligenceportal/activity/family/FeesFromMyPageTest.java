package com.ixlavik.intelligenceportal.activity.family;

import static com.ixlavik.intelligenceportal.AccountScreens.awaitStart;
import static com.ixlavik.intelligenceportal.AccountScreens.click;
import static com.ixlavik.intelligenceportal.AccountScreens.next;
import static com.ixlavik.intelligenceportal.AccountScreens.signIn;
import static com.ixlavik.intelligenceportal.AccountScreens.startedIntent;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.family.fee.electric.ElectricBindActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.gas.NewGasActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.gas.NewGasListActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.water.NewWaterActivity;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.my.wallet.MyWalletActivity;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasItem;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterInfo;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_demo.TransitActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fees and the wallet as a user reaches them: signed in from the login screen, the rows of the
    main screen's "my" page. */
@RunWith(RobolectricTestRunner.class)
public class FeesFromMyPageTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void seed() throws Exception {
        servers.Servers.startAll();
        servers.portal.FeeArea.reset();
    }

    static NewMainActivity myPage(String phone) throws Exception {
        LoginActivity login = signIn(phone, "123456");
        awaitStart(login);
        VerifyTypeActivity verify = next(login, VerifyTypeActivity.class);
        click(verify, R.id.textSkip);
        NewMainActivity main = next(verify, NewMainActivity.class);
        main.findViewById(R.id.relateNewMy).performClick();
        return main;
    }

    /** Taps the "my" page's row of the title, once the page shows it. */
    static void tapRow(NewMainActivity main, String title) throws Exception {
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.newmy_content);
        FeeTesting.waitFor(() -> row(rows, title) != null);
        row(rows, title).performClick();
        awaitStart(main);
    }

    static View row(View view, String title) {
        if (view.getId() == R.id.myitem_layout
                && title.equals(((TextView) view.findViewById(R.id.myitem_title)).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The fee screen the transit screen opens once the accounts have come. */
    static <T extends Activity> T throughTransit(NewMainActivity main, Class<T> screen) throws Exception {
        TransitActivity transit = next(main, TransitActivity.class);
        awaitStart(transit);
        return next(transit, screen);
    }

    @Test
    public void rowsOpenTheFamilysFeesAndTheWallet() throws Exception {
        NewMainActivity main = myPage("13800000003");
        tapRow(main, "水费");
        // the family's one water account opens at once
        NewWaterActivity water = throughTransit(main, NewWaterActivity.class);
        assertEquals("0100556677", ((WaterInfo) water.getIntent().getSerializableExtra("info")).getAccount());
        tapRow(main, "燃气费");
        // the gas list skips to the family's one gas account
        NewGasListActivity gasList = throughTransit(main, NewGasListActivity.class);
        awaitStart(gasList);
        assertEquals("2000468013", ((GasItem) startedIntent(gasList, NewGasActivity.class).getSerializableExtra("gasitem")).getBandingAccount());
        // no card is bound yet: the binding opens
        tapRow(main, "电费");
        throughTransit(main, ElectricBindActivity.class);
        tapRow(main, "我的钱包");
        next(main, MyWalletActivity.class);
    }
}
