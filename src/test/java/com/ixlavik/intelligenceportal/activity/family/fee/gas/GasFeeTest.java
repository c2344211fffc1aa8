package com.ixlavik.intelligenceportal.activity.family.fee.gas;

import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.FAMILY;
import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.call;
import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.family.FeeTesting;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasItem;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gas fees as the "my" page opens them: the account list, a bill, binding, history and unbinding. */
@RunWith(RobolectricTestRunner.class)
public class GasFeeTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signIn() throws Exception {
        FeeTesting.login();
    }

    /** Opens the list and taps the row of the account, as the user does. */
    static Intent tap(String account) throws Exception {
        NewGasListActivity list = Robolectric.buildActivity(NewGasListActivity.class,
                new Intent().putExtra("familyid", FAMILY)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.gas_accoutlist);
        waitFor(() -> rows.getAdapter() != null);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.gas_account)).getText().toString().endsWith(account)) {
                row.findViewById(R.id.gas_list).performClick();
                return shadowOf(list).getNextStartedActivity();
            }
        }
        throw new AssertionError(account + " not listed");
    }

    @Test
    public void listOpensTheBillOfTheTappedAccount() throws Exception {
        Intent next = tap("2000135790");
        assertEquals(NewGasActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2000135790", ((GasItem) next.getSerializableExtra("gasitem")).getBandingAccount());
        assertEquals("246810", PortalDisplayUtils.getDeviceId());
    }

    @Test
    public void accountWhosePasswordChangedOpensBindingAgain() throws Exception {
        Intent next = tap("2000246802");
        assertEquals(NewGasBindActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ispasswordchanged", false));
    }

    @Test
    public void billShowsWhatIsOwed() throws Exception {
        NewGasActivity gas = Robolectric.buildActivity(NewGasActivity.class, tap("2000135790")).setup().get();
        TextView owed = (TextView) gas.findViewById(R.id.gas_arrearage);
        waitFor(() -> owed.getText().length() > 0);
        assertEquals("37.50 元", owed.getText().toString());
        assertEquals("2000135790", ((TextView) gas.findViewById(R.id.gas_newno)).getText().toString());
        assertTrue(gas.findViewById(R.id.gas_pay).isEnabled());
    }

    @Test
    public void billOfAChangedPasswordSendsTheUserToBindAgain() throws Exception {
        JSONArray list = call("gas/gasList.action", new JSONObject()).getJSONArray("gasList");
        GasItem item = new com.google.gson.Gson().fromJson(list.getJSONObject(1).toString(), GasItem.class);
        PortalDisplayUtils.setAppToken(item.getBandingAccount());
        PortalDisplayUtils.setDeviceId(item.getBandingPassword());
        NewGasActivity gas = Robolectric.buildActivity(NewGasActivity.class, new Intent().putExtra("gasitem", item)).setup().get();
        waitFor(gas::isFinishing);
        Intent next = shadowOf(gas).getNextStartedActivity();
        assertEquals(NewGasBindActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bindingChecksThePasswordThenRenewsIt() throws Exception {
        PortalDisplayUtils.setAppToken("2000357911");
        NewGasBindActivity bind = Robolectric.buildActivity(NewGasBindActivity.class,
                new Intent().putExtra("familyid", FAMILY).putExtra("ispasswordchanged", true)).setup().get();
        TextView company = (TextView) bind.findViewById(R.id.bind_companytext);
        waitFor(() -> "南京港华燃气有限公司".equals(company.getText().toString()) && !bind.mPopupDialog.isShowing());
        assertFalse(bind.findViewById(R.id.bind_userno).isEnabled());
        ((EditText) bind.findViewById(R.id.bind_password)).setText("111111");
        bind.findViewById(R.id.bind_bind).performClick();
        waitFor(() -> "用户号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.bind_password)).setText("975310");
        bind.findViewById(R.id.bind_bind).performClick();
        waitFor(bind::isFinishing);
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(NewGasActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2000357911", ((GasItem) next.getSerializableExtra("gasitem")).getBandingAccount());
        assertEquals("0", ((GasItem) next.getSerializableExtra("gasitem")).getDelFlag());
    }

    @Test
    public void historyListsThePastBills() throws Exception {
        PortalDisplayUtils.setAppToken("2000135790");
        PortalDisplayUtils.setDeviceId("246810");
        NewGasHistoryActivity history = Robolectric.buildActivity(NewGasHistoryActivity.class,
                new Intent().putExtra("familyid", FAMILY).putExtra("agentCode", "GH")).setup().get();
        LinearLayout rows = (LinearLayout) history.findViewById(R.id.gas_historylist);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("2024-05", ((TextView) rows.getChildAt(0).findViewById(R.id.gas_readingtime)).getText().toString());
        assertEquals("未缴", ((TextView) rows.getChildAt(0).findViewById(R.id.gas_paystatus)).getText().toString());
        assertEquals("37.50", ((TextView) rows.getChildAt(0).findViewById(R.id.gas_gasmoney)).getText().toString());
        // rows are parted by lines: bill, line, bill, line, bill, then "load more"
        assertEquals("2024-01", ((TextView) rows.getChildAt(4).findViewById(R.id.gas_readingtime)).getText().toString());
    }

    @Test
    public void unbindingFromTheBillClosesIt() throws Exception {
        JSONObject bound = call("home/addBandBiz.action", new JSONObject().put("familyId", FAMILY).put("bandingType", "3")
                .put("bandingAccount", "5000112233").put("bandingPassword", "王小明").put("orgCode", "00002"));
        NewGasActivity gas = Robolectric.buildActivity(NewGasActivity.class, tap("5000112233")).setup().get();
        waitFor(() -> gas.findViewById(R.id.gas_history).isEnabled());
        assertEquals(bound.getString("id"), PortalDisplayUtils.getAccountId());
        gas.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gas_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok).performClick();
        waitFor(gas::isFinishing);
        assertFalse(call("gas/gasList.action", new JSONObject()).toString().contains("5000112233"));
    }
}
