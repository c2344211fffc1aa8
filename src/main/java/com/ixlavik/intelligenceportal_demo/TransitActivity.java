/*
 * Routes to a fee screen from the Identifying extra: "df" for electricity, "sf" for water, "rq"
 * for gas. onCreate sets the title, shows the progress dialog and sends the matching request with
 * id 2927, 509 or 2943; any other value finishes the activity at once. onPostHandle passes the
 * response, or null on failure, to the handler for that id. The handler stores the data, saves the
 * account list in IpApplication and opens a bind, single-account or list activity by account
 * count, then finishes. A response not marked as from the network is only stored, and the screen
 * stays open until another call.
 */
package com.ixlavik.intelligenceportal_demo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.family.fee.electric.ElectricActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.electric.ElectricBindActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.electric.ElectricListActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.gas.NewGasBindActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.gas.NewGasListActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.water.NewWaterActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.water.NewWaterBindActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.water.NewWaterListActivity;
import com.ixlavik.intelligenceportal.model.family.FeeEntity;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerMain;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterInfo;
import com.ixlavik.intelligenceportal.model.my.main.GasListMain;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransitActivity extends BaseActivity {
    /**
     * Value of the Identifying extra; when it is absent it is null, which lands in the finishing
     * branch.
     */
    private String identifier;
    private TextView titleView;
    private HttpRequestManager request;
    private Intent intent;
    /**
     * Last electricity response, kept so that a later failed request can still route from the
     * stored data.
     */
    private PowerMain powerData;
    private WaterAccountList waterData;
    private GasListMain gasData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transit_xml);
        titleView = (TextView) findViewById(R.id.text_title);
        /**
         * 获取服务传的标志物位
         */
        intent = getIntent();
        identifier = intent.getStringExtra("Identifying");
        request = new HttpRequestManager(TransitActivity.this, mHandler, this);
        if ("df".equals(identifier)) {
            titleView.setText("电费查询");
            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }
            HashMap<String, String> map = new HashMap<String, String>();
            // An empty parameter map is sent; the id must match the case in onPostHandle.
            request.sendRequest(2927, map, true);
        } else if ("sf".equals(identifier)) {
            titleView.setText("水费查询");
            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }
            HashMap<String, String> map = new HashMap<String, String>();
            request.sendRequest(509, map, true);
        } else if ("rq".equals(identifier)) {

            titleView.setText("燃气费查询");
            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }
            HashMap<String, String> map = new HashMap<String, String>();
            request.sendRequest(2943, map, true);
        } else {
            // An unknown or missing identifier closes the activity before any request is sent.
            this.finish();
        }
    }

    /**
     * Success and failure reach the same handler for each request id; failure passes null, so the
     * handler can fall back to stored data or finish.
     */
    @Override
    protected void onPostHandle(int requestId, Object response,
                                boolean isSuccess, int returnCode) {
        super.onPostHandle(requestId, response, isSuccess, returnCode);
        if (isSuccess) {
            switch (requestId) {
                case 2943:
                    handleGas(response);
                    break;
                case 2927:
                    handleElectric(response);
                    break;
                case 509:
                    handleWater(response);
                    break;
                default:
                    break;
            }
        } else {
            switch (requestId) {
                case 2943:
                    handleGas(null);
                    break;
                case 2927:
                    handleElectric(null);
                    break;
                case 509:
                    handleWater(null);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleElectric(Object response) {
        // finish() here doesn't return; the null-response branch below finishes again and returns,
        // so no navigation follows.
        if (response == null && powerData == null) {
            finish();
        }
        if (response != null) {
            PowerMain data = (PowerMain) response;
            // Data not from the network is stored, and the method returns with the activity open;
            // for example, a cached PowerMain followed by a failed request routes on the cached
            // count.
            if (data.isDataFromNet()) {
                powerData = data;
            } else {
                powerData = data;
                return;
            }
        } else {
            if (powerData == null) {
                finish();
                return;
            }
        }
        // The count picks the target: 0 clears the saved elec_accounts and opens binding, 1 saves
        // that one zhh account and opens its detail, and any other count opens the list without
        // saving accounts.
        int count = powerData.getTotalCount();
        PortalDisplayUtils.setEnabled(true);
        if (0 == count) {
            IpApplication.getInstance().setAccounts(new ArrayList<String>(),
                    "elec_accounts");
            Intent intent = new Intent(TransitActivity.this,
                    ElectricBindActivity.class);
            startActivity(intent);
        } else if (1 == count) {
            String acount = powerData.getZhh();
            Intent aactivity = new Intent(TransitActivity.this,
                    ElectricActivity.class);
            List<String> accounts = new ArrayList<String>();
            accounts.add(acount);
            IpApplication.getInstance().setAccounts(accounts,
                    "elec_accounts");
            aactivity.putExtra("zhh", acount);
            startActivity(aactivity);
        } else {
            Intent intent = new Intent(TransitActivity.this,
                    ElectricListActivity.class);
            startActivity(intent);
        }
        // Reached after every navigation, so the transit screen leaves the back stack once it has
        // routed.
        finish();
    }

    /**
     * Follows the same storing and fallback rules as handleElectric, but the account list comes
     * from each WaterInfo in getDetails and is saved under water_accounts before routing.
     */
    private void handleWater(Object response) {
        if (response == null && waterData == null) {
            this.finish();
        }
        if (response != null) {
            // A non-null response must be a WaterAccountList, or the cast throws.
            WaterAccountList data = (WaterAccountList) response;
            if (data.isDataFromNet()) {
                waterData = data;
            } else {
                waterData = data;
                return;
            }
        } else {
            if (waterData == null) {
                finish();
                return;
            }
        }
        // When getDetails() is null, nothing is opened and the activity just finishes.
        if (waterData != null && waterData.getDetails() != null) {

            List<String> list = new ArrayList<String>();
            for (int i = 0; i < waterData.getDetails().size(); i++) {
                WaterInfo auth = waterData.getDetails().get(i);
                list.add(auth.getAccount());

            }
            IpApplication.getInstance().setAccounts(list, "water_accounts");
            // Size 1 opens NewWaterActivity with that WaterInfo, more than 1 opens the list, and 0
            // opens the bind screen; every case passes the family id.
            if(waterData.getDetails().size() == 1) {
                WaterInfo data = waterData.getDetails().get(0);
                Intent intent = new Intent(TransitActivity.this,
                        NewWaterActivity.class);
                // If NewWaterActivity is already in the task, the activities above it are closed
                // rather than a second copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("familyid", waterData.getFamilyId());
                intent.putExtra("info", data);
                startActivity(intent);
            } else if (waterData.getDetails().size() > 1) {
                Intent intent = new Intent(TransitActivity.this,
                        NewWaterListActivity.class);
                intent.putExtra("familyid", waterData.getFamilyId());
                startActivity(intent);
            } else if (waterData.getDetails().size() == 0) {

                Intent intent = new Intent(TransitActivity.this,
                        NewWaterBindActivity.class);
                intent.putExtra("familyid", waterData.getFamilyId());
                startActivity(intent);
            }
        }
        finish();
    }

    /**
     * Gas follows the same rules, with the account of each FeeEntity in getGasFeeList saved under
     * gas_accounts.
     */
    private void handleGas(Object response) {
        if (response == null && gasData == null) {
            finish();
        }
        if (response != null) {
            GasListMain data = (GasListMain) response;
            if (data.isDataFromNet()) {
                gasData = data;
            } else {
                gasData = data;
                return;
            }
        } else {
            if (gasData == null) {
                finish();
                return;
            }
        }
        // A null fee list skips saving and routing, and the activity only finishes.
        if (gasData != null && gasData.getGasFeeList() != null) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < gasData.getGasFeeList().size(); i++) {
                FeeEntity gas = gasData.getGasFeeList().get(i);
                list.add(gas.getAccount());

            }
            IpApplication.getInstance().setAccounts(list, "gas_accounts");
            // Gas has no single-account screen: one or more entries open NewGasListActivity, and
            // none opens NewGasBindActivity.
            if (gasData.getGasFeeList().size() > 0) {
                Intent intent = new Intent(TransitActivity.this, NewGasListActivity.class);
                intent.putExtra("familyid", gasData.getFamilyId());
                startActivity(intent);
            } else if (gasData.getGasFeeList().size() == 0) {
                Intent intent = new Intent(TransitActivity.this, NewGasBindActivity.class);
                intent.putExtra("familyid", gasData.getFamilyId());
                startActivity(intent);
            }
        }
        finish();
    }
}
