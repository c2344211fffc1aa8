package com.ixlavik.intelligenceportal.activity.family.fee.electric;

import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.call;
import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.confirm;
import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.family.FeeTesting;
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

/** Electricity fees as the "my" page opens them: accounts, a bill, binding (polled until the power
    company settles it), history, messages, service points on the map and unbinding. */
@RunWith(RobolectricTestRunner.class)
public class ElectricFeeTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signIn() throws Exception {
        FeeTesting.login();
    }

    static Intent account(String zhh) {
        return new Intent().putExtra("zhh", zhh);
    }

    @Test
    public void listOpensTheBillOfABoundAccount() throws Exception {
        ElectricListActivity list = Robolectric.buildActivity(ElectricListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.electric_accountlist);
        waitFor(() -> rows.getAdapter() != null);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("1100223344", ((TextView) row.findViewById(R.id.electric_account)).getText().toString());
        assertEquals("欠费110.88元", ((TextView) row.findViewById(R.id.electric_arrearage)).getText().toString());
        rows.performItemClick(row, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ElectricActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1100223344", next.getStringExtra("zhh"));
    }

    @Test
    public void billShowsWhatIsOwedAndTheServicePoints() throws Exception {
        ElectricActivity bill = Robolectric.buildActivity(ElectricActivity.class, account("1100223344")).setup().get();
        TextView fee = (TextView) bill.findViewById(R.id.electric_powerfee);
        waitFor(() -> fee.getText().length() > 0);
        assertEquals("110.88", fee.getText().toString());
        assertEquals("欠费", ((TextView) bill.findViewById(R.id.electric_paystatus)).getText().toString());
        assertTrue(bill.findViewById(R.id.electric_pay).isEnabled());
        bill.findViewById(R.id.electric_paypoints).performClick();
        ElecMapActivity map = Robolectric.buildActivity(ElecMapActivity.class, shadowOf(bill).getNextStartedActivity()).setup().get();
        MapView view = (MapView) map.findViewById(R.id.bmapsview);
        waitFor(() -> view.getMap().getOverlays().size() >= 3);
    }

    @Test
    public void bindingIsPolledUntilThePowerCompanySettlesIt() throws Exception {
        ElectricBindActivity bind = Robolectric.buildActivity(ElectricBindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.electric_account)).setText("1100556677");
        bind.findViewById(R.id.electric_submit).performClick();
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ElectricListActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pendingBindingReopenedFromTheListIsPolled() throws Exception {
        JSONObject pending = call("power/bindingPowerCard.action", new JSONObject().put("zhh", "1100556677").put("username", "王小明"));
        ElectricBindActivity bind = Robolectric.buildActivity(ElectricBindActivity.class, account("1100556677")
                .putExtra("busiid", pending.getString("busiid")).putExtra("busitime", pending.getString("busitime"))
                .putExtra("status", "0")).setup().get();
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountOfAnotherOwnerIsNotBound() throws Exception {
        ElectricBindActivity bind = Robolectric.buildActivity(ElectricBindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.electric_account)).setText("1100000000");
        bind.findViewById(R.id.electric_submit).performClick();
        waitFor(() -> "户号不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.electric_account)).setText("1100998877");
        bind.findViewById(R.id.electric_submit).performClick();
        waitFor(bind::isFinishing);
        assertEquals("户名与户号登记信息不符", ShadowToast.getTextOfLatestToast());
        assertFalse(call("power/listBindingPowerCard.action", new JSONObject()).toString().contains("1100998877"));
    }

    @Test
    public void historyListsThePastBills() throws Exception {
        ElectricHistoryActivity history = Robolectric.buildActivity(ElectricHistoryActivity.class, account("1100223344")).setup().get();
        LinearLayout rows = (LinearLayout) history.findViewById(R.id.electric_historylist);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("2024-05", ((TextView) rows.getChildAt(0).findViewById(R.id.electric_readdate)).getText().toString());
        assertEquals("全部结清", ((TextView) rows.getChildAt(1).findViewById(R.id.electric_paystatus)).getText().toString());
        assertEquals("2024-03", ((TextView) rows.getChildAt(2).findViewById(R.id.electric_readdate)).getText().toString());
    }

    @Test
    public void messagesListOpensTheTappedMessage() throws Exception {
        ElecMessageListActivity list = Robolectric.buildActivity(ElecMessageListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.elecmsg_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        assertEquals(4, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        ElecMessageDetailActivity detail = Robolectric.buildActivity(ElecMessageDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("停电", ((TextView) detail.findViewById(R.id.elecmsg_type)).getText().toString());
        assertEquals("6月8日8:00-12:00中山路线路检修停电。", ((TextView) detail.findViewById(R.id.elecmsg_detail)).getText().toString());
    }

    @Test
    public void unbindingFromTheBillClosesIt() throws Exception {
        JSONObject pending = call("power/bindingPowerCard.action", new JSONObject().put("zhh", "1100667788").put("username", "王小明"));
        call("power/querytPowerStatus.action", pending);
        ElectricActivity bill = Robolectric.buildActivity(ElectricActivity.class, account("1100667788")).setup().get();
        TextView fee = (TextView) bill.findViewById(R.id.electric_powerfee);
        waitFor(() -> fee.getText().length() > 0);
        bill.findViewById(com.dalravia.fangxun.R.id.btn_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.electric_deleteaccount).performClick();
        confirm(bill, "tag");
        waitFor(bill::isFinishing);
        assertFalse(call("power/listBindingPowerCard.action", new JSONObject()).toString().contains("1100667788"));
    }
}
