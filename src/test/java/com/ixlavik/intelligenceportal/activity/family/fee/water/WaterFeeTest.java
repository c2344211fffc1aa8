package com.ixlavik.intelligenceportal.activity.family.fee.water;

import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.FAMILY;
import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.call;
import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.confirm;
import static com.ixlavik.intelligenceportal.activity.family.FeeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.family.FeeTesting;
import com.ixlavik.intelligenceportal.activity.family.fee.FeeChooseCompanyActivity;
import com.ixlavik.intelligenceportal.activity.my.wallet.BestoayPayNewActivity;
import com.ixlavik.intelligenceportal.model.family.fee.CompanyItem;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterInfo;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.google.gson.Gson;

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

/** Water fees as the "my" page opens them: the account list, an account's bill, binding, history, the
    company's office on the map, and unbinding. */
@RunWith(RobolectricTestRunner.class)
public class WaterFeeTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signIn() throws Exception {
        FeeTesting.login();
    }

    static Intent detail(String account, String org) {
        WaterInfo info = new Gson().fromJson("{\"account\":\"" + account + "\",\"orgName\":\"" + org + "\"}", WaterInfo.class);
        return new Intent().putExtra("familyid", FAMILY).putExtra("info", info);
    }

    @Test
    public void listShowsTheFamilysAccountsAndOpensTheTappedOne() throws Exception {
        NewWaterListActivity list = Robolectric.buildActivity(NewWaterListActivity.class,
                new Intent().putExtra("familyid", FAMILY)).setup().get();
        ListView accounts = (ListView) list.findViewById(R.id.water_accountlist);
        waitFor(() -> accounts.getAdapter() != null);
        assertTrue(accounts.getAdapter().getCount() >= 2);
        View row = accounts.getAdapter().getView(0, null, accounts);
        assertEquals("卡号：0100234567", ((TextView) row.findViewById(R.id.water_account)).getText().toString());
        assertEquals("欠费50.40元", ((TextView) row.findViewById(R.id.water_arrearage)).getText().toString());
        accounts.performItemClick(row, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NewWaterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0100234567", ((WaterInfo) next.getSerializableExtra("info")).getAccount());
    }

    @Test
    public void billShowsWhatIsOwedAndPaysThroughTheBillPage() throws Exception {
        NewWaterActivity water = Robolectric.buildActivity(NewWaterActivity.class, detail("0100234567", "南京水务集团有限公司")).setup().get();
        TextView owed = (TextView) water.findViewById(R.id.text_water_arrearage);
        waitFor(() -> owed.getText().length() > 0);
        assertEquals("玄武区中山路1号", ((TextView) water.findViewById(R.id.water_address)).getText().toString());
        assertEquals("50.40 元", owed.getText().toString());
        View pay = (View) water.findViewById(R.id.water_pay);
        assertTrue(pay.isEnabled());
        pay.performClick();
        Intent next = shadowOf(water).getNextStartedActivity();
        assertEquals(BestoayPayNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SF", next.getStringExtra("Arrearage_TransCode"));
        assertEquals("NJ", next.getStringExtra("Arrearage_AgentCode"));
    }

    @Test
    public void paidAccountCannotBePaid() throws Exception {
        NewWaterActivity water = Robolectric.buildActivity(NewWaterActivity.class, detail("0100765432", "南京水务集团有限公司")).setup().get();
        TextView owed = (TextView) water.findViewById(R.id.text_water_arrearage);
        waitFor(() -> owed.getText().length() > 0);
        assertEquals("0.00 元", owed.getText().toString());
        assertFalse(water.findViewById(R.id.water_pay).isEnabled());
    }

    @Test
    public void bindingChecksTheOwnersNameThenOpensTheList() throws Exception {
        NewWaterBindActivity bind = Robolectric.buildActivity(NewWaterBindActivity.class,
                new Intent().putExtra("familyid", FAMILY)).setup().get();
        TextView company = (TextView) bind.findViewById(R.id.water_company);
        waitFor(() -> company.getText().length() > 0);
        assertEquals("南京水务集团有限公司", company.getText().toString());
        ((EditText) bind.findViewById(R.id.water_account)).setText("0100998811");
        ((EditText) bind.findViewById(R.id.water_username)).setText("王小明");
        bind.findViewById(R.id.water_submit).performClick();
        waitFor(() -> "户名与帐号不符".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.water_username)).setText("张伟");
        bind.findViewById(R.id.water_submit).performClick();
        waitFor(bind::isFinishing);
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(NewWaterListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(call("water/water.action", new JSONObject()).toString().contains("0100998811"));
    }

    @Test
    public void companyPickerReturnsTheTappedCompany() throws Exception {
        CompanyItem chosen = new Gson().fromJson("{\"confKey\":\"10004\",\"confName\":\"江宁水务有限公司\"}", CompanyItem.class);
        FeeChooseCompanyActivity picker = Robolectric.buildActivity(FeeChooseCompanyActivity.class,
                new Intent().putExtra("type", 1).putExtra("company", chosen)).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.fee_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View marked = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, marked.findViewById(R.id.company_choosed).getVisibility());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("10002", ((CompanyItem) shadowOf(picker).getResultIntent().getSerializableExtra("company")).getConfKey());
    }

    @Test
    public void historyListsThePastBills() throws Exception {
        NewWaterHistoryActivity history = Robolectric.buildActivity(NewWaterHistoryActivity.class,
                new Intent().putExtra("company", "南京水务集团有限公司").putExtra("account", "0100234567")).setup().get();
        android.widget.LinearLayout rows = (android.widget.LinearLayout) history.findViewById(R.id.water_historylist);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("2022-07", ((TextView) rows.getChildAt(0).findViewById(R.id.water_readdate)).getText().toString());
        assertEquals("2022-03", ((TextView) rows.getChildAt(2).findViewById(R.id.water_readdate)).getText().toString());
    }

    @Test
    public void historyListsTheLatestBills() throws Exception {
        call("home/addBandBiz.action", new JSONObject().put("familyId", FAMILY).put("bandingType", 1)
                .put("bandingAccount", "0100556677").put("bandingAccountName", "赵敏").put("orgCode", "10001"));
        NewWaterHistoryActivity history = Robolectric.buildActivity(NewWaterHistoryActivity.class,
                new Intent().putExtra("account", "0100556677")).setup().get();
        waitFor(() -> !history.mPopupDialog.isShowing());
        android.widget.LinearLayout rows = (android.widget.LinearLayout) history.findViewById(R.id.water_historylist);
        assertEquals("2024-05", ((TextView) rows.getChildAt(0).findViewById(R.id.water_readdate)).getText().toString());
    }

    @Test
    public void officeOfTheWaterCompanyOpensOnTheMap() throws Exception {
        NewWaterActivity water = Robolectric.buildActivity(NewWaterActivity.class, detail("0100234567", "南京水务集团有限公司")).setup().get();
        water.findViewById(R.id.relate_water_company_address).performClick();
        Intent next = shadowOf(water).getNextStartedActivity();
        // this build is the Gaochun one: the Gaochun office
        assertEquals(31.329731, next.getDoubleExtra("Latitude", 0), 1e-6);
        assertEquals(118.874236, next.getDoubleExtra("Longitude", 0), 1e-6);
        NewWaterAddressMapActivity map = Robolectric.buildActivity(NewWaterAddressMapActivity.class, next).setup().get();
        com.baidu.mapapi.map.MapView view = (com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapsview);
        assertEquals(1, view.getMap().getOverlays().size());
        assertEquals("水务集团地址", ((TextView) map.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void unbindingFromTheBillClosesIt() throws Exception {
        call("home/addBandBiz.action", new JSONObject().put("familyId", FAMILY).put("bandingType", 1)
                .put("bandingAccount", "0900445566").put("bandingAccountName", "").put("orgCode", "10002"));
        NewWaterActivity water = Robolectric.buildActivity(NewWaterActivity.class, detail("0900445566", "高淳水务有限公司")).setup().get();
        TextView owed = (TextView) water.findViewById(R.id.text_water_arrearage);
        waitFor(() -> owed.getText().length() > 0);
        water.findViewById(com.dalravia.fangxun.R.id.btn_right).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.water_delete).performClick();
        confirm(water, "tag");
        waitFor(water::isFinishing);
        assertFalse(call("water/water.action", new JSONObject()).toString().contains("0900445566"));
    }
}
