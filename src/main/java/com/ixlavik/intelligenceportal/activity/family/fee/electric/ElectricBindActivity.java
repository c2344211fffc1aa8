/*
 * Binds a power account number (zhh), then polls for the bind result until it succeeds, fails or
 * 30 seconds pass. Tapping submit sends request 2920 with zhh and the user's name, phone and id
 * number from IpApplication. Its success reply supplies zhh, busitime and busiid, which
 * requestBindStatus sends as request 2936 one second later. Starting with a non-empty zhh extra
 * skips request 2920 and begins polling with the busiid and busitime extras. A 2936 status of 1
 * sends request 2928, whose account list decides whether ElectricActivity or ElectricListActivity
 * opens next.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.electric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerAccount;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerAccountList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @类名称: ElectricBindActivity
 * @类描述: 家电费 电费绑定
 */
public class ElectricBindActivity extends BaseActivity implements
        OnClickListener {
    /**
     * Polling window in milliseconds (30 * 1000 = 30000), measured from bindTime; a status check
     * that is still pending or fails after this long ends the activity with a timeout toast.
     */
    public static final int BIND_ELEC_TIMEOUT = 30 * 1000;
    private TextView textAccountNum;
    private TextView textTitle;
    private Button btnBind;
    private RelativeLayout btnLeft;
    /**
     * zhh, busitime and busiid are sent with each 2936 status request; they are filled either from
     * intent extras or from the 2920 reply.
     */
    String zhh = "";
    String busitime = "";
    String busiid = "";
    /**
     * One request manager shared by the bind, status and company-list requests, created with
     * mHandler so replies come back through it.
     */
    HttpRequestManager http;
    /**
     * Start of the current polling window, reset just before polling begins and compared with
     * BIND_ELEC_TIMEOUT in the 2936 handlers.
     */
    long bindTime;
    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electric_bind);
        textAccountNum = (TextView) findViewById(R.id.electric_account);
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText("帐号绑定");
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        btnBind = (Button) findViewById(R.id.electric_submit);
        http = new HttpRequestManager(this, mHandler);
        btnBind.setOnClickListener(this);
        btnLeft.setOnClickListener(this);

        // Set even when no extra is given; the 2920 reply resets it, so the window starts when
        // polling does.
        bindTime = System.currentTimeMillis();
        String extraZhh = getIntent().getStringExtra("zhh");
        // A non-empty zhh extra stores the busiid, busitime and status extras and starts polling
        // without sending request 2920; a null or empty extra skips this branch and waits for the
        // user to submit.
        if (extraZhh != null && !extraZhh.equals("")) {
            zhh = getIntent().getStringExtra("zhh");
            busiid = getIntent().getStringExtra("busiid");
            busitime = getIntent().getStringExtra("busitime");
            status = getIntent().getStringExtra("status");
            textAccountNum.setText(zhh);
            bindTime = System.currentTimeMillis();
            requestBindStatus();
        }
        // Sent on every start, whether or not polling began.
        sendCompayListRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.electric_submit:
                String accountNum = textAccountNum.getText().toString();

                // The bind request goes out only for a non-empty account field; with an empty
                // field the tap does nothing.
                if (null != accountNum && !accountNum.equals("")) {
                    requestBind(accountNum);
                }

                break;

            default:
                break;
        }
    }

    /**
     * The parameter shadows the zhh field, which changes only when the 2920 reply arrives. The
     * loading dialog is shown only if it exists and is not already visible.
     */
    private void requestBind(String zhh) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("zhh", zhh);
        map.put("username", IpApplication.getInstance().getUserName());
        map.put("phone", IpApplication.getInstance().getTelPhone());
        map.put("idnumber", IpApplication.getInstance().getIdNumber());
        http.sendEncryptedRequest(2920, map);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    // Queries the bind status again after one second.
    private void requestBindStatus() {
        // The Runnable reads zhh, busitime and busiid when it runs, not when it is posted. Each
        // call schedules a single request, so polling goes on only because the 2936 handlers call
        // this method again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("-----bindstatus-----"
                        + (System.currentTimeMillis() - bindTime));
                Map<String, String> map = new HashMap<String, String>();
                map.put("zhh", zhh);
                map.put("busitime", busitime);
                map.put("busiid", busiid);
                http.sendEncryptedRequest(2936,
                        map);
                if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                    mPopupDialog.show();
                }
            }
        }, 1000);

    }

    private void sendCompayListRequest() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("type", "SF");
        http.sendEncryptedRequest(2938, paramMap);
    }

    /**
     * Uses its own HttpRequestManager, built with the same mHandler as the shared one.
     */
    private void requestPowerAccountList() {
        HttpRequestManager httpManager = new HttpRequestManager(this, mHandler);
        Map<String, String> paramsMap = new HashMap<String, String>();
        httpManager
                .sendEncryptedRequest(2928, paramsMap);
    }

    @Override
    protected void onPostHandle(int method, Object response,
            boolean isQuerySuccess, int code) {
        super.onPostHandle(method, response, isQuerySuccess, code);
        if (isQuerySuccess) {
            // This overload handles 2936 and 2928; the 2920 reply is handled in the overload that
            // also receives desc.
            switch (method) {
                case 2936:
                    JSONObject jsonobj = (JSONObject) response;
                    String status = jsonobj.optString("status");
                    String msg = jsonobj.optString("returnMsg");
                    // Status 0 schedules another check while under 30000 ms have passed since
                    // bindTime. For example, 12000 ms elapsed polls again one second later, while
                    // 31000 ms finishes the activity.
                    if ("0".equals(status)) {
                        if (System.currentTimeMillis() - bindTime < BIND_ELEC_TIMEOUT) {
                            System.out.println("----bindstatus-time0-");
                            requestBindStatus();
                        } else {
                            finish();
                            Toast.makeText(ElectricBindActivity.this, "绑定超时", Toast.LENGTH_SHORT).show();
                        }

                    } else if ("1".equals(status)) {
                        // Status 1 fetches the bound account list so the next screen can be
                        // chosen; this activity stays open until that reply.
                        requestPowerAccountList();
                        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(status) || "-1".equals(status)) {
                        // Statuses 2 and -1 end the activity and show returnMsg, or a default
                        // failure toast when returnMsg is empty; other status values take no
                        // action.
                        finish();
                        if (!("").equals(msg)) {
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2928:
                    setDataPowerBindList(response);
                    break;
            }
        } else {
            switch (method) {
                case 2936:

                    // A failed status request is retried under the same time limit, so a network
                    // error during polling does not end it early.
                    if (System.currentTimeMillis() - bindTime < BIND_ELEC_TIMEOUT) {
                        System.out.println("----bindstatus-time1-");
                        requestBindStatus();
                    } else {
                        finish();
                        Toast.makeText(ElectricBindActivity.this, "绑定超时", Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    // For other failed requests, only code -10001 shows the network error.
                    if (code == -10001) {
                        ReservationUtil.showNetWorkError(this, code);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPostHandle(int method, Object response,
            boolean isQuerySuccess, int code, String desc) {
        super.onPostHandle(method, response, isQuerySuccess, code, desc);
        if (isQuerySuccess) {
            switch (method) {
                case 2920:
                    JSONObject jsonobj = (JSONObject) response;
                    // The reply's zhh, busitime and busiid replace the values used by the status
                    // poll. bindTime restarts so the 30-second window counts from this reply.
                    zhh = jsonobj.optString("zhh");
                    busitime = jsonobj.optString("busitime");
                    busiid = jsonobj.optString("busiid");
                    bindTime = System.currentTimeMillis();
                    System.out.println("----bindstatus-binded-");
                    requestBindStatus();
                    break;
                default:
                    break;
            }
        } else {
            switch (method) {
                case 2920:
                    // On 2920 failure no polling follows, so the dialog is closed here. Code
                    // -10001 shows the network error; otherwise the server's desc is shown, or a
                    // default failure text if desc is empty.
                    if (mPopupDialog != null && mPopupDialog.isShowing()) {
                        mPopupDialog.dismiss();
                    }
                    if (code == -10001) {
                        ReservationUtil.showNetWorkError(this, code);
                    } else if (!("").equals(desc)) {
                        Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chooses the next screen by list size. With no accounts it shows a failure toast and stays;
     * with exactly one it opens ElectricActivity with that account's zhh; with two or more it
     * opens ElectricListActivity. The last two cases finish this activity.
     */
    private void setDataPowerBindList(Object resp) {
        PowerAccountList powerAccountInfo = (PowerAccountList) resp;
        List<PowerAccount> result = powerAccountInfo.getPowerBingList();
        if (result.size() == 0) {
            Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
        } else if (result.size() == 1) {
            String accNum = result.get(0).getZhh();
            Intent intent = new Intent(this, ElectricActivity.class);
            intent.putExtra("zhh", accNum);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, ElectricListActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
