/*
 * Shows the current gas bill for one bound family account and links to paying it, to payment
 * history, and to editing, adding or unbinding the account. Each onResume sends request 151, and
 * its success handler feeds setData, which keeps the result list and its first detail and then has
 * init fill every text view and set up the history, phone, address and pay controls. Only after
 * that success is request 2958 sent, and its reply sets activityMark and activityURL, which choose
 * where the pay button and the banner lead. The request helper and the pop-up progress dialog are
 * shared by all three requests, and each reply handler dismisses the dialog before it branches on
 * the request id.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.gas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.wallet.ActivityWebViewActivity;
import com.ixlavik.intelligenceportal.activity.my.wallet.BestoayPayNewActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.water.NewWaterAddressMapActivity;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasInfo;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasInfoList;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasItem;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal.utils.SuccessDialog;
import com.ixlavik.intelligenceportal.utils.phone.call.PhoneCaller;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewGasActivity extends BaseActivity {
    private RelativeLayout relateActivity;
    private ImageView imgClose;
    private RequestQueue requestQueue;
    /**
     * Filled only by the 2958 reply; "000" sends the pay button to the web view instead of the
     * direct payment screen, and it stays null until that reply arrives.
     */
    String activityMark;
    private String activityURL;
    private String icon1;
    /**
     * Amount owed, taken from the result list in setData; init both displays it and parses it to
     * decide whether paying is allowed.
     */
    private String arrearage;
    private ImageView imgActivity;

    private RelativeLayout butBack;
    private Button butHistory;
    private Button butPay;
    private TextView textTitle;
    private TextView textInfoSource;
    private TextView textCardNo;
    private LinearLayout layoutReadingDate;
    private TextView textReadingDate;
    private LinearLayout layoutCurrentCount;
    private TextView textCurrentCount;
    private TextView textGasMoney;
    private TextView textPenalty;
    private TextView textPayDate;
    private TextView textPayPlace;
    private TextView textPoneNum;
    private TextView textPosition;

    private TextView textNewNo;

    private TextView textArrearage;
    private LinearLayout layoutContent;

    private RelativeLayout layoutBuilding;
    private final boolean isBuilding = false;
    private LinearLayout gasdetailLayout, layoutGasArrearage;

    private LayoutInflater inflater;

    private final String[][] accountInfo = {{"抄表年月", "2013-09", "2"},
            {"用气量", "4.4", "2"}, {"燃气费", "18.00", "3"}, {"滞纳金", "18.00", "3"},
            {"缴费日期", "2013-12-21", "2"}, {"缴费点", "港华", "2"},
            {"公司电话", PortalDisplayUtils.branchPhone, "2"}, {"公司地址",PortalDisplayUtils.branchAddress, "2"}};

    String familyId;
    /**
     * Both stay null until the first 151 success, so every click handler that uses them first
     * checks gasInfo for null.
     */
    GasInfoList infoList;
    GasInfo gasInfo;
    String infoSource;
    private String orgCode;
    String agentCode;
    /**
     * Built with this activity as its callback target, so replies come back through the
     * onPostHandle overrides below.
     */
    HttpRequestManager http;
    /**
     * Set by init to "0" when the arrearage parses above zero and to "1" otherwise, then appended
     * to the web view URL as the isArrears query value.
     */
    private String isArrears;
    /**
     * Kept in a field so the anonymous click handlers inside showOperateDialog can dismiss it.
     */
    Dialog dialog;

    private SpannableStringBuilder[] builders;
    private RelativeLayout butRight;

    /**
     * Reads the account keys from the "gasitem" extra and binds the views, but loads no data; the
     * first request is sent from onResume, which runs after this method.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gas);

        inflater = getLayoutInflater();

        // The extra is cast without a check; familyId, orgCode and agentCode come only from it and
        // are reused by every later request and intent.
        GasItem item = (GasItem) getIntent().getSerializableExtra("gasitem");
        familyId = item.getFamilyId();
        orgCode = item.getOrgCode();
        agentCode = item.getAgentCode();

        //获取标题
        butBack = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(R.id.text_title);
        butRight = (RelativeLayout) findViewById(R.id.btn_right);
        textCardNo = (TextView) findViewById(R.id.gas_cardno);
        textInfoSource = (TextView) findViewById(R.id.family_infosource);

        //抄表时间和用气量
        layoutReadingDate = (LinearLayout) findViewById(R.id.gas_readingdate_layout);
        layoutCurrentCount = (LinearLayout) findViewById(R.id.gas_currentcount_layout);

        layoutContent = (LinearLayout) findViewById(R.id.gas_accountinfo);
        butHistory = (Button) findViewById(R.id.gas_history);
        butPay = (Button) findViewById(R.id.gas_pay);

        textTitle.setText(getResources().getString(R.string.gas_title));
        textTitle.setTextColor(getResources().getColor(
                R.color.color_new_family));

        // Concatenating with an empty string gives the text "null" rather than a null reference
        // when the org name is missing.
        infoSource = "" + item.getOrgName();
        PortalDisplayUtils.setSessionKey(infoSource);
        textReadingDate = (TextView) findViewById(R.id.gas_readingdate);
        textCurrentCount = (TextView) findViewById(R.id.gas_currentcount);
        textGasMoney = (TextView) findViewById(R.id.gas_gasmoney);
        textPenalty = (TextView) findViewById(R.id.gas_penalty);
        textPayDate = (TextView) findViewById(R.id.gas_paydate);
        textPayPlace = (TextView) findViewById(R.id.gas_payplace);
        textPoneNum = (TextView) findViewById(R.id.gas_phonenum);
        textPosition = (TextView) findViewById(R.id.gas_position);
        textNewNo = (TextView) findViewById(R.id.gas_newno);
        textArrearage = (TextView) findViewById(R.id.gas_arrearage);

        gasdetailLayout = (LinearLayout) findViewById(R.id.gas_detail_layout);
        layoutGasArrearage = (LinearLayout) findViewById(R.id.gas_arrearage_layout);

        // Stores the family id and resets shared display state before any request, since the
        // request helper and later screens read these static utilities.
        PortalDisplayUtils.getInstance().setLabel(familyId);
        PortalDisplayUtils.getInstance().resetState();

        // Kept disabled until init runs on a successful reply, so the history screen cannot open
        // before the account data exists.
        butHistory.setEnabled(false);

        textCardNo.setText("");
        http = new HttpRequestManager(this, mHandler, this);

        // The menu opens only once a reply has set gasInfo; earlier taps are ignored.
        butRight.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (familyId != null && gasInfo != null) {
                    showOperateDialog();
                }
            }
        });
        butBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //点击缴费按钮
        butPay.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Before the 2958 reply arrives activityMark is null, so an early tap takes the
                // direct payment branch.
                if ("000".equals(activityMark)) {
                    if (gasInfo != null) {
                        intentWebView();
                    }

                } else {
                    if (gasInfo != null) {
                        // Hands the payment screen the account, agent and org codes from the first
                        // detail plus the three payment codes from the result list, with the fixed
                        // transaction code "RQ".
                        Intent payIntent = new Intent(NewGasActivity.this, BestoayPayNewActivity.class);
                        payIntent.putExtra("Arrearage_Account", gasInfo.getGasAccount());
                        payIntent.putExtra("Arrearage_AgentCode", gasInfo.getAgentCode());
                        payIntent.putExtra("Arrearage_TransCode", "RQ");
                        payIntent.putExtra("Arrearage_orgCode", gasInfo.getOrgCode());
                        payIntent.putExtra("Arrearge_yzfCode", infoList.getYzfCode());
                        payIntent.putExtra("Arrearge_yzfName", infoList.getYzfName());
                        payIntent.putExtra("Arrearge_yzfCallback", infoList.getYzfCallback());
                        startActivity(payIntent);
                    }
                }

            }
        });
        if (mPopupDialog != null && mPopupDialog.isShowing())
            mPopupDialog.show();

        // The share button captures the account-number view, so that view is the one included in
        // what gets shared.
        ShareManager.getInstance().initShareButtonWithCapture(this, new View[]{textNewNo}, "jiarqfcx");
        // Sets up the banner view and the Volley queue; the banner stays in the layout's default
        // state until the 2958 reply shows or hides it.
        activityInit();
    }

    /**
     * The banner click opens the same web view as the "000" pay path, and it does nothing until
     * gasInfo is set.
     */
    private void activityInit() {
        requestQueue = Volley.newRequestQueue(NewGasActivity.this);
        relateActivity = (RelativeLayout) findViewById(R.id.relateActivity);

        relateActivity.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (gasInfo != null) {
                    intentWebView();
                }
            }
        });
    }

    /**
     * Runs on every 151 success, including each return to the screen, so it re-sets the listeners
     * and rewrites all fields instead of adding to them.
     */
    private void init() {

        // Enabling here ties the history button to loaded data; the listener set just below passes
        // the same family, token and agent keys that were used for the bill request.
        butHistory.setEnabled(true);

        //绑定来源
        textInfoSource.setText(getString(R.string.family_infosource,
                infoSource));

        //缴费历史
        butHistory.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent history = new Intent(NewGasActivity.this,
                        NewGasHistoryActivity.class);
                history.putExtra("familyid", familyId);
                history.putExtra("account", PortalDisplayUtils.getAppToken());
                history.putExtra("accountid", PortalDisplayUtils.getAccountId());
                history.putExtra("infosource", infoSource);
                history.putExtra("agentCode", agentCode);
                NewGasActivity.this.startActivity(history);

            }
        });

        //填充抄表日期
        String date = gasInfo.getReadingTime();

        SpannableStringBuilder builder, builder2;
        builder = new SpannableStringBuilder(date);
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.my_gray)), 0,
                date.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textReadingDate.setText(builder);
        // The span is built before this check, so an empty reading time still yields a valid
        // zero-length builder; the row is then simply hidden.
        if ("".equals(gasInfo.getReadingTime())) {
            layoutReadingDate.setVisibility(View.GONE);
        } else {
            layoutReadingDate.setVisibility(View.VISIBLE);
        }

        // The count is joined to the unit with a space, and the split point at length minus 3 puts
        // the count and the space in light blue and the last three characters in gray. For
        // example, "4.4" with a two-character unit gives six characters: blue covers 0 to 3 and
        // gray covers 3 to 6.
        date = gasInfo.getCurrentCount()
                + " "
                + getResources().getString(R.string.family_gasunit);
        builder = new SpannableStringBuilder(date);
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.family_lightblue)), 0, date.length() - 3,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.my_gray)),
                date.length() - 3, date.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textCurrentCount.setText(builder);
        // Tests the raw count, not the built string, which always has at least the space and the
        // unit.
        if ("".equals(gasInfo.getCurrentCount())) {
            layoutCurrentCount.setVisibility(View.GONE);
        } else {
            layoutCurrentCount.setVisibility(View.VISIBLE);
        }
        //用气量结束

        //填充账单金额
        date = gasInfo.getGasMoney()
                + " "
                + getResources().getString(R.string.family_moneyunit);
        builder = new SpannableStringBuilder(date);
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.family_oriange)), 0, date.length() - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.my_gray)),
                date.length() - 1, date.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textGasMoney.setText(builder);

        //填充滞纳金
        date = gasInfo.getPenalty()
                + " "
                + getResources().getString(R.string.family_moneyunit);
        builder = new SpannableStringBuilder(date);
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.family_oriange)), 0, date.length() - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.my_gray)),
                date.length() - 1, date.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textPenalty.setText(builder);

        //填充缴费日期
        date = gasInfo.getPayDate();
        builder2 = new SpannableStringBuilder(date);
        builder2.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.my_gray)),
                0, builder2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textPayDate.setText(builder2);

        //填充缴费点
        date = gasInfo.getPayPlace();
        builder2 = new SpannableStringBuilder(date);
        builder2.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.my_gray)),
                0, date.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textPayPlace.setText(builder2);

        //填充公司电话
        if (IpApplication.getInstance().isGaoChun()) {
            date = PortalDisplayUtils.serviceLinePhone;
        } else {
            date = PortalDisplayUtils.branchPhone;
        }
        builder2 = new SpannableStringBuilder(date);
        builder2.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.my_gray)),
                0, builder2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textPoneNum.setText(builder2);
        textPoneNum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (IpApplication.getInstance().isGaoChun()) {
                    confirm("南京港华燃气有限公司", PortalDisplayUtils.serviceLinePhone);
                } else {
                    confirm("南京港华燃气有限公司", PortalDisplayUtils.branchPhone);
                }
            }
        });

        //填充公司地址
        if (IpApplication.getInstance().isGaoChun()) {
            date = PortalDisplayUtils.serviceAddress;
        } else {
            date = PortalDisplayUtils.branchAddress;
        }
        builder2 = new SpannableStringBuilder(date);
        builder2.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.my_gray)),
                0, builder2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textPosition.setText(builder2);
        textPosition.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(
                        NewGasActivity.this,
                        NewWaterAddressMapActivity.class);
                if (IpApplication.getInstance().isGaoChun()) {
                    intent.putExtra("Latitude", PortalDisplayUtils.serviceLatitude);
                    intent.putExtra("Longitude", PortalDisplayUtils.serviceLongitude);
                } else {
                    intent.putExtra("Latitude", PortalDisplayUtils.branchLatitude);
                    intent.putExtra("Longitude", PortalDisplayUtils.branchLongitude);
                }

                intent.putExtra("strTilte", "南京港华燃气有限公司地址");
                startActivity(intent);
            }
        });

        //填充燃气账户号
        textNewNo.setText(gasInfo.getGasAccount() + "");

        //如果得到的账单不为空的话，那么显示账单金额布局
        if (arrearage != null && !"".equals(arrearage)) {
            layoutGasArrearage.setVisibility(View.VISIBLE);
        } else {
            layoutGasArrearage.setVisibility(View.GONE);
        }

        // Uses the same orange and gray split as the bill amount, then stores the raw arrearage on
        // the application under the app token.
        date = arrearage + " " + getResources().getString(R.string.family_moneyunit);
        builder = new SpannableStringBuilder(date);
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.family_oriange)), 0, date.length() - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.my_gray)),
                date.length() - 1, date.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textArrearage.setText(builder);
        IpApplication.getInstance().setGasFee(PortalDisplayUtils.getAppToken(), arrearage);

        // The pay button is always made visible, and only a parsed value above zero enables it.
        // For example, "12.50" enables it with isArrears "0", while "0.00" disables it with "1"; a
        // null, empty or non-numeric value throws inside parseDouble and lands in the catch, which
        // also disables it.
        try {
            if (Double.parseDouble(arrearage) > 0) {
                butPay.setVisibility(View.VISIBLE);
                butPay.setBackgroundResource(R.drawable.selector_pay);
                butPay.setEnabled(true);
                isArrears = "0";
            } else {
                butPay.setVisibility(View.VISIBLE);
                butPay.setBackgroundResource(R.drawable.pay_gray);
                butPay.setEnabled(false);
                isArrears = "1";
            }
        } catch (Exception e) {
            butPay.setVisibility(View.VISIBLE);
            butPay.setBackgroundResource(R.drawable.pay_gray);
            butPay.setEnabled(false);
            isArrears = "1";
            e.printStackTrace();
        }
        // Runs after the try block on every path, so history is always visible once data has
        // loaded.
        butHistory.setVisibility(View.VISIBLE);
    }

    /**
     * 拨打电话确认
     *
     * @param callName
     * @param callNumber
     */
    void confirm(String callName, final String callNumber) {
        // Opens a confirm dialog asking whether to dial the number, and dials only if the confirm
        // button is pressed. The listener is attached after show(), which still works because the
        // dialog only reads it later, on the button click.
        PhoneCaller hotUtil = new PhoneCaller();
        ConfirmTipDialog tipDialog = ConfirmTipDialog.newInstance("提示", "是否拨打" + callNumber + "？", "取 消", getResources().getString(R.string.exit_ok));
        tipDialog.show(getSupportFragmentManager(), "");
        tipDialog.setOnConfirmClickListener(new ClickListener() {
            @Override
            public void Onclick() {
                PhoneCaller.callPhone(callNumber, NewGasActivity.this);
            }
        });


    }


    /**
     * Resends the bill request every time the screen becomes visible, so returning from the bind,
     * payment or history screens shows fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendGasRequest(familyId);

    }

    /**
     * Asks for the bill under request id 151 with the app token, device id, family id and agent
     * code. The payDate is empty and the count is fixed at five; the third argument to sendRequest
     * is true here.
     */
    private void sendGasRequest(String familyId) {
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("flag", "1");
        _params.put("userName", PortalDisplayUtils.getAppToken());
        _params.put("password", PortalDisplayUtils.getDeviceId());
        _params.put("payDate", "");

        _params.put("count", "5");
        _params.put("familyId", familyId);
        _params.put("agentCode", agentCode);

        http.sendRequest(151, _params, true);
    }

    /**
     * 点击标题栏右边按钮，弹出操作栏
     */
    final void showOperateDialog() {
        // The menu uses a translucent full-screen theme, and an outside touch does not close it,
        // so only the cancel row or a choice dismisses it.
        dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.gas_operate,
                null);
        dialog.setContentView(view);

        LinearLayout edit = (LinearLayout) dialog.findViewById(R.id.gas_edit);
        LinearLayout delete = (LinearLayout) dialog.findViewById(R.id.gas_del);
        LinearLayout add = (LinearLayout) dialog.findViewById(R.id.gas_add);
        LinearLayout cancel = (LinearLayout) dialog
                .findViewById(R.id.gas_cancel);

        // Edit and add both open the bind screen with the family id; only edit also sets
        // ispasswordchanged to true.
        edit.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                Intent bind = new Intent(NewGasActivity.this,
                        NewGasBindActivity.class);
                bind.putExtra("ispasswordchanged", true);
                bind.putExtra("familyid", familyId);

                startActivity(bind);
            }
        });

        delete.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                showDeleteDialog();
            }
        });
        add.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {

                dialog.dismiss();
                Intent bind = new Intent(NewGasActivity.this,
                        NewGasBindActivity.class);
                bind.putExtra("familyid", familyId);

                startActivity(bind);
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * 删除绑定的账户
     */
    final void showDeleteDialog() {
        final Dialog dialog;
        dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.family_binddialog, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        dialog.setContentView(view);

        Button ok = (Button) view.findViewById(R.id.ok);
        Button cancel = (Button) view.findViewById(R.id.cancel);

        TextView info = (TextView) view.findViewById(R.id.family_info);
        info.setText(getResources().getString(R.string.family_accountdeleteinfo));
        title.setText(getResources().getString(R.string.family_accountdeletetitle));

        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                Map<String, String> param = new HashMap<String, String>();
                // The unbind is keyed on the stored account id, not on the family id or the gas
                // account number.
                param.put("id", PortalDisplayUtils.getAccountId());
                // Request 67 unbinds the account id. On success setDataDeleteBind closes this
                // screen; this dialog closes once the request is sent.
                dialog.dismiss();
                http.sendEncryptedRequest(67, param);
                // Shows the progress dialog while request 67 is pending; onPostHandle dismisses it
                // when the reply comes in.
                if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                    mPopupDialog.show();
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Handles the unbind (67) and bill (151) replies. The progress dialog is closed first, because
     * every request shows it and none of them close it themselves.
     */
    @Override
    protected void onPostHandle(int requestId, Object result, boolean success,
                                int resultCode) {
        super.onPostHandle(requestId, result, success, resultCode);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (success) {
            switch (requestId) {
                // 取消绑定返回
                case 67:
                    setDataDeleteBind(result);
                    break;
                case 151:
                    // The 2958 query starts only after setData succeeds, so the banner and
                    // activityMark always trail a successful bill load.
                    setData(result);
                    sendQueryEpayUserIsPayment();
                    break;

            }
        } else {
            switch (requestId) {
                case 151:
                    // A 151 failure with code 10002 sends the user to rebind with
                    // ispasswordchanged set and closes this screen. The network-error toast below
                    // still shows after that branch, because it runs for every failure.
                    if (resultCode == 10002) {
                        Intent bind = new Intent(NewGasActivity.this,
                                NewGasBindActivity.class);
                        bind.putExtra("familyid", familyId);
                        bind.putExtra("ispasswordchanged", true);
                        startActivity(bind);
                        finish();
                    }
                    break;
            }

            Toast.makeText(NewGasActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Refreshes the application's real-name state and then closes this screen, so the unbound
     * account is no longer shown.
     */
    private void setDataDeleteBind(Object result) {
        IpApplication.getInstance().getRealNameState();

        NewGasActivity.this.finish();
    }

    /**
     * Only the first entry of the detail list is used; the list-level arrearage and payment codes
     * stay in infoList for the pay intents.
     */
    private void setData(Object result) {
        infoList = (GasInfoList) result;
        arrearage = infoList.getArrearage();

        gasInfo = infoList.getGasDetails().get(0);

        init();
    }

    /**
     * Only request code 7776 with a non-null result is handled; the "isSuccess" extra must be the
     * exact string "true" to show the success dialog, and any other value shows the failure one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 7776:
                    if ("true".equals(data.getStringExtra("isSuccess"))) {
                        new SuccessDialog(this).showSuccessDialog("认证提示",
                                "认证成功！", getResources().getString(
                                        R.string.register_success_tips), true);
                    } else {
                        new SuccessDialog(this).showSuccessDialog("认证提示",
                                "认证失败了", getResources().getString(
                                        R.string.register_success_tips), false);
                    }
                    break;
            }
        }
    }

    /**
     * Re-enables the shared display flag and stops the Volley queue created in activityInit; the
     * null check covers a destroy that happens before that queue exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PortalDisplayUtils.setEnabled(true);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }


    /**
     * 功能描述:查询翼支付活动信息
     */
    private void sendQueryEpayUserIsPayment() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("activityKey", "epay002");
        http.sendEncryptedRequest(2958, param);
    }

    /**
     * This overload receives a result message. For 2958 it reads three optional JSON strings
     * (missing keys come back as empty strings from optString) and shows the banner only for marks
     * "000" and "001".
     */
    @Override
    protected void onPostHandle(int requestId, Object result, boolean success,
                                int resultCode, String resultMessage) {
        super.onPostHandle(requestId, result, success, resultCode, resultMessage);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (success) {
            switch (requestId) {

                case 2958:
                    JSONObject activityDataJson = (JSONObject) result;
                    activityMark = activityDataJson
                            .optString("activityMark");
                    activityURL = activityDataJson.optString("activityURL");

                    icon1 = activityDataJson.optString("icon1");
                    if ("000".equals(activityMark) || "001".equals(activityMark)) {
                        relateActivity.setVisibility(View.VISIBLE);
                    } else {
                        relateActivity.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } else {

            // On failure only a non-empty server message is shown; no generic error toast is shown
            // here.
            if (resultMessage != null && !"".equals(resultMessage))
                Toast.makeText(this, resultMessage, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 功能描述:跳转至缴费webview界面
     */

    final void intentWebView() {
        if (gasInfo != null && infoList != null) {
            Intent intent = new Intent(NewGasActivity.this, ActivityWebViewActivity.class);
            intent.putExtra("key_share", "epay");
            intent.putExtra("Arrearage_AgentCode", gasInfo.getAgentCode());
            intent.putExtra("WEBVIEW_PAY", "WEBVIEW_PAY");
            intent.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
            intent.putExtra("WEBVIEW_URL", activityURL + "?isArrears=" + isArrears);
            intent.putExtra("Arrearage_Account", gasInfo.getGasAccount());
            intent.putExtra("Arrearage_TransCode", "RQ");
            intent.putExtra("Arrearge_yzfCode", infoList.getYzfCode());
            intent.putExtra("Arrearge_yzfName", infoList.getYzfName());
            intent.putExtra("Arrearge_yzfCallback", infoList.getYzfCallback());
            startActivity(intent);

        }

    }

}
