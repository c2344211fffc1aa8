package com.ixlavik.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.bestpay.BestPayTool;
import com.ixlavik.intelligenceportal.activity.my.wallet.utils.WalletPayPopupWindow;
import com.ixlavik.intelligenceportal.model.my.wallet.EpayZFList;
import com.ixlavik.intelligenceportal.model.my.wallet.EpayZFListItem;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.KeyboardUtils;
import com.ixlavik.intelligenceportal.utils.ToastUtil;
import com.ixlavik.intelligenceportal.utils.popup.PopupHelper;
import com.ixlavik.intelligenceportal.view.ReadCardDialog;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账单类型支付
 */
public class BestoayPayNewActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Request code handed to BestPayTool.pay; onActivityResult matches it to recognise the payment
     * result.
     */
    public static final int REQUEST_PAY = 12345;
    private RelativeLayout btn_left;
    private TextView textOrderNum;
    private TextView textMoney;
    private EpayZFList epayZFList;
    private String orderId;
    private String queryMoney;
    private LinearLayout linearType;
    private LinearLayout linearWhole;
    private List<EpayZFListItem> epayList;
    private String mAccount;
    private String transCode;
    private String agentCode;
    /**
     * Maps each row index to a selected flag. showValue rebuilds it with one false entry per item
     * in epayList, and checkBoxClick rewrites it.
     */
    private Map<Integer, Boolean> isSelected;
    /**
     * Holds the rows' check boxes in the order they were added. Each box's tag is its row index,
     * which checkBoxClick uses to uncheck every box except the chosen one.
     */
    private List<CheckBox> listCheckBox;
    private TextView text_title;
    /**
     * Row counter that showValue advances once per item before the row is built, so the add*View
     * methods read it as the new row's index. After the loop it equals the last index.
     */
    private int indexSelect;
    /**
     * Index into epayList of the selected payment method. btnPay reads it to find the conf key,
     * and showValue resets it to 0.
     */
    private int currentClick;
    private ReadCardDialog loadPay;
    private HttpRequestManager httpManger;
    /**
     * Conf keys compared with EpayZFListItem.getConfKey() to choose both the row layout and the
     * payment route.
     */
    public final static String ConfKey_YZF = "ZF0001";
    public final static String ConfKey_YHZF = "ZF0002";// 银行卡支付
    public final static String ConfKey_QTZF = "ZF0003";// 其他支付
    /**
     * Message codes understood by MHandler.
     */
    public final static int OPER_FORPAS = 0;
    public final static int OPER_PAY = 1;
    PopupWindow payPopupWindow;
    private WalletPayPopupWindow walletPayPopupWindow;
    /**
     * Set when BestPayTool returns RESULT_OK. While true, onResume does not reload the bill after
     * returning from the payment screen.
     */
    private boolean yzfPaySccess;
    private String yzfName;
    private String yzfCode;
    private String yzfCallback;
    public static final String PASS_KEY = "www.mycity.example" + IpApplication.getInstance().getTelPhone();
    private PopupWindow tipPop;
    /**
     * Width in pixels passed to every ToastUtil.showLongToast call.
     */
    private int tipWidth;
    PopupWindow tipWindow;
    public Button btnPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_bestoaypay_new);
        // MHandler is handed to the wallet popup helper, and its cases handle OPER_FORPAS,
        // OPER_PAY and message 11.
        walletPayPopupWindow = WalletPayPopupWindow.getInstance(this, MHandler);
        loadPay = new ReadCardDialog(this, getResources().getString(R.string.wallet_pay_wait_tips));
        currentClick = 0;
        listCheckBox = new ArrayList<CheckBox>();
        // Responses to sendEncryptedRequest calls are handled in onPostHandle by request id.
        httpManger = new HttpRequestManager(this, mHandler, this);
        Intent i = getIntent();
        yzfPaySccess = false;
        // These extra keys must match the caller's exactly as spelled; the yzf keys use
        // "Arrearge_" and the others use "Arrearage_".
        mAccount = i.getStringExtra("Arrearage_Account");
        transCode = i.getStringExtra("Arrearage_TransCode");
        agentCode = i.getStringExtra("Arrearage_AgentCode");
        yzfName = i.getStringExtra("Arrearge_yzfName");
        yzfCode = i.getStringExtra("Arrearge_yzfCode");
        yzfCallback = i.getStringExtra("Arrearge_yzfCallback");
        // getDimension returns a float in pixels; the cast drops the fraction.
        tipWidth = (int) this.getResources().getDimension(R.dimen.wallet_tip_width);
        initRes();
    }

    private void initRes() {
        btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);
        text_title = (TextView) this.findViewById(R.id.text_title);
        textOrderNum = (TextView) this.findViewById(R.id.textOrderNum);
        textMoney = (TextView) this.findViewById(R.id.textMoney);
        linearType = (LinearLayout) this.findViewById(R.id.linearType);
        linearWhole = (LinearLayout) this.findViewById(R.id.linearWhole);
        btnPay = (Button) this.findViewById(R.id.btnPay);
        text_title.setText("确认订单");
        btn_left.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bill is queried only when no pay, reset or confirm popup is showing and no BestPay
        // payment has succeeded. This way, returning to the screen from a popup flow or after
        // payment does not rebuild the rows. On first launch all popups are null, so the query
        // always runs.
        if (!(payPopupWindow != null && payPopupWindow.isShowing())
                && !(tipPop != null && tipPop.isShowing()) && !(tipWindow != null && tipWindow.isShowing())
                && !yzfPaySccess) {
            // 请求支付账单信息
            sendQueryFeeResult();
        }
        // A reset popup left showing is dismissed and shown again, seeded with the text currently
        // in its login field.
        if (tipPop != null && tipPop.isShowing()) {
            tipPop.dismiss();
            showTipWindow(walletPayPopupWindow.getLoginEditText());
        }
    }

    private Handler MHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Closes the pay popup and opens the reset-password popup with an empty field.
                case OPER_FORPAS:
                    if (null != payPopupWindow && payPopupWindow.isShowing()) {
                        payPopupWindow.dismiss();
                    }
                    showTipWindow("");
                    break;
                case OPER_PAY:
                    // Keeps the string carried by an OPER_PAY message.
                    payPass = (String) msg.obj;
                    break;
                // Message 11 carries the confirmed new password. The keyboard is hidden first,
                // then reset request 2953 is sent.
                case 11:
                    KeyboardUtils.hideKeyboard(BestoayPayNewActivity.this);
                    String confirmPass = (String) msg.obj;
                    sendEPayPasswordReset(confirmPass);
                    break;
                default:
                    break;
            }
        }
    };

    String payPass;

    /**
     * 增加账户余额支付方式的view
     *
     * @param one
     * @param hasAccount
     */
    @SuppressWarnings("deprecation")
    private void addBestoayView(final EpayZFListItem one, final String hasAccount) {
        // Builds the row for a ZF0001 item. showValue calls it inside its loop, so indexSelect
        // already holds this row's index.
        View view = LayoutInflater.from(this).inflate(R.layout.wallet_pay_type_one,
                null);
        linearType.addView(view);
        final CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.checkBoxType);
        final LinearLayout layoutWhole = (LinearLayout) view.findViewById(R.id.linearWhole);
        // The field keeps changing as the loop goes on, so the row's index is copied here for the
        // click listeners to use later.
        final int tempIndexSelect = this.indexSelect;
        listCheckBox.add(mCheckBox);
        // Only a hasAccount of exactly "1" counts as having an account.
        if ("1".equals(hasAccount))
            mCheckBox.setChecked(true);
        else
            mCheckBox.setChecked(false);
        mCheckBox.setTag(tempIndexSelect);
        TextView textBalanceNum = (TextView) view.findViewById(R.id.textBalanceNum);
        final LinearLayout linearBlance = (LinearLayout) view.findViewById(R.id.linearBlance);
        final TextView textBalance = (TextView) view.findViewById(R.id.textBalance);
        final LinearLayout linearBlanceNone = (LinearLayout) view
                .findViewById(R.id.linearBlanceNone);
        final TextView textBalanceNone = (TextView) view
                .findViewById(R.id.textBalanceNone);
        LinearLayout linearNoYZF = (LinearLayout) view.findViewById(R.id.linearNoYZF);
        LinearLayout linearLeftPay = (LinearLayout) view.findViewById(R.id.linearLeftPay);
        // keywork2 is shown in brackets; keywork1 is compared with the bill amount in
        // checkBtnIsShow.
        final String balance = one.getKeywork2();
        final String totalbalance = one.getKeywork1();
        // Runs before the account check, so the pay button state comes from the item's state even
        // when the balance views are hidden just below.
        checkBtnIsShow(totalbalance, linearBlance, linearBlanceNone, textBalance,
                textBalanceNone, tempIndexSelect);
        // Without an account, only the no-account section is shown, and both the row and its box
        // are disabled so this method cannot be chosen.
        if (!"1".equals(hasAccount)) {
            linearNoYZF.setVisibility(View.VISIBLE);
            linearBlance.setVisibility(View.GONE);
            linearBlanceNone.setVisibility(View.GONE);
            linearLeftPay.setVisibility(View.GONE);
            layoutWhole.setEnabled(false);
            mCheckBox.setEnabled(false);
        }
        textBalanceNum.setText("[" + balance + "]");
        // A tap on the row passes isClick=false, because the box has not toggled itself.
        layoutWhole.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                checkBoxClick(mCheckBox, false, tempIndexSelect);
                checkBtnIsShow(totalbalance, linearBlance, linearBlanceNone,
                        textBalance, textBalanceNone, tempIndexSelect);
            }
        });
        // A tap on the box passes isClick=true, because the box has already toggled its own
        // checked state.
        mCheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                checkBoxClick(mCheckBox, true, tempIndexSelect);
                checkBtnIsShow(totalbalance, linearBlance, linearBlanceNone,
                        textBalance, textBalanceNone, tempIndexSelect);

            }
        });

    }

    /**
     * 增加其他支付方式的view
     *
     * @param epayZFListItem
     */
    private void addOtherView(EpayZFListItem epayZFListItem) {
        // Builds the row for a ZF0002 or ZF0003 item, labelled with the item's conf name.
        View view = LayoutInflater.from(this).inflate(R.layout.wallet_pay_type_two,
                null);
        linearType.addView(view);
        final LinearLayout layoutWhole = (LinearLayout) view.findViewById(R.id.linearWhole);
        final TextView textPayType = (TextView) view.findViewById(R.id.textPayType);
        textPayType.setText(epayZFListItem.getConfName());
        final CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.checkBoxType);
        mCheckBox.setTag(indexSelect);
        final int tempIndexSelect = this.indexSelect;
        // if bestPay had an Account ,other check havent checked
        if ("1".equals(epayZFList.getHasAccount())) {
            mCheckBox.setChecked(false);
        } else {
            // With no account, each row of this kind is selected as it is added, so the last one
            // added ends up checked and currentClick points at it. Example: items [ZF0001, ZF0002,
            // ZF0003] with hasAccount "0" leave currentClick = 2.
            currentClick = tempIndexSelect;
            checkBoxClick(mCheckBox, false, tempIndexSelect);
        }
        listCheckBox.add(mCheckBox);
        // 判断状态是否可用
        if ("0".equals(epayList.get(tempIndexSelect).getState())) {
            layoutWhole.setEnabled(true);
            mCheckBox.setEnabled(true);
            textPayType.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_3));
        } else {
            layoutWhole.setEnabled(false);
            mCheckBox.setEnabled(false);
            textPayType.setTextColor(getResources().getColor(R.color.color_9));
        }
        layoutWhole.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                checkBoxClick(mCheckBox, false, tempIndexSelect);

            }
        });
        mCheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                checkBoxClick(mCheckBox, true, tempIndexSelect);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Returns early while ClickGuard.isRapidPost() reports true, which drops repeated taps.
        if (ClickGuard.isRapidPost()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btnPay:
                // Yields an empty key when the bill has not loaded or the index is out of range,
                // so neither pay branch runs.
                String payKey = (epayList != null && currentClick >= 0 && currentClick < epayList.size())
                        ? epayList.get(currentClick).getConfKey() : "";
                if (ConfKey_YZF.equals(payKey)) {
                    // Maps transCode to the code BestPayTool receives: SF→S, DF→D, RQ→M. Any other
                    // code stays empty.
                    String targetCode = "";
                    if ("SF".equals(transCode)) {
                        targetCode = "S";
                    } else if ("DF".equals(transCode)) {
                        targetCode = "D";
                    } else if ("RQ".equals(transCode)) {
                        targetCode = "M";
                    }
                    // The result returns through onActivityResult with REQUEST_PAY.
                    BestPayTool.getInstance().pay(
                            this,
                            mAccount,
                            yzfName,
                            yzfCode,
                            targetCode,
                            orderId,
                            yzfCallback,
                            REQUEST_PAY);
                } else if (ConfKey_YHZF.equals(payKey) || ConfKey_QTZF.equals(payKey)) {
                    String paySouce;
                    paySouce = "";
                    String instName = "";
                    String subBizType = "";
                    String sourceId = "";
                    if (IpApplication.getInstance().isGaoChun()) {
                        sourceId = "mygaochun";
                    } else if (IpApplication.getInstance().isPuKou()) {
                        sourceId = "mypukou";
                    } else {
                        sourceId = "mynj";
                    }
                    String returnUrl = sourceId + "://";
                    String billKey = "";
                    String bizNo = "";
                    String postCity = "南京";
                    // transCode selects the configMap key holding the institution id, plus the
                    // charge company, institution name and bill type. For SF, agent code JN reads
                    // a different config key. An unknown transCode leaves billKey empty and leads
                    // to the toast below.
                    if ("SF".equals(transCode)) {
                        if ("JN".equals(agentCode)) {
                            billKey = "alipay_water_10006";
                            paySouce = "NANJINGWATER";
                            instName = "南京市自来水公司";
                            subBizType = "WATER";
                        } else {
                            billKey = "alipay_water_10001";
                            paySouce = "NANJINGWATER";
                            instName = "南京市自来水公司";
                            subBizType = "WATER";
                        }
                    } else if ("DF".equals(transCode)) {
                        billKey = "alipay_power_D00001";
                        paySouce = "JIANGSUNJELECTRIC";
                        instName = "南京供电公司";
                        subBizType = "ELECTRIC";
                    } else if ("RQ".equals(transCode)) {
                        billKey = "alipay_gas_00001";
                        paySouce = "NANJINGGAS";
                        instName = "南京市港华燃气公司";
                        subBizType = "GAS";
                    }
                    // Execution continues after the toast, so the link is still built, with an
                    // empty instId.
                    if (!"".equals(billKey) && IpApplication.configMap.containsKey(billKey) && !"".equals(IpApplication.configMap.get(billKey).getValue())) {
                        bizNo = IpApplication.configMap.get(billKey).getValue();
                    } else {
                        Toast.makeText(this, "支付宝参数请求不成功", Toast.LENGTH_LONG).show();
                    }

                    try {
                        new StringBuilder(
                                "alipays://platformapi/startapp?appId=")
                                .append(URLEncoder.encode("20000193", "utf-8").toLowerCase())
                                .append("&sourceId=")
                                .append(URLEncoder.encode(sourceId, "utf-8").toLowerCase())
                                .append("&clientVersion=")
                                .append(URLEncoder.encode("7.1.2.0630", "utf-8").toLowerCase())
                                .append("&actionType=fillform&outTradeNo=")
                                .append(URLEncoder.encode(orderId, "utf-8").toLowerCase())
                                .append("&billKey=")
                                .append(URLEncoder.encode(mAccount, "utf-8").toLowerCase())
                                .append("&ownerName=")
                                .append(URLEncoder.encode("", "utf-8").toLowerCase())
                                .append("&chargeCompanySname=")
                                .append(URLEncoder.encode(paySouce, "utf-8").toLowerCase())
                                .append("&city=")
                                .append(URLEncoder.encode(postCity, "utf-8").toLowerCase())
                                .append("&chargeInstName=")
                                .append(URLEncoder.encode(instName, "utf-8").toLowerCase())
                                .append("&returnUrl=")
                                .append(URLEncoder.encode(Base64.encodeToString(
                                        returnUrl.getBytes("utf-8"),
                                        Base64.DEFAULT), "utf-8"));

                        String builder = "alipays://platformapi/startapp?appId="
                                + URLEncoder.encode("20000193", "utf-8")
                                .toLowerCase()
                                + "&url="
                                + URLEncoder
                                .encode("/www/eBill.htm?referer=GOPAY&billKey="
                                                + mAccount
                                                + "&instId=" + bizNo
                                                + "&subBizType=" + subBizType
                                                + "&sourceId=" + sourceId
                                                + "&returnUrl="
                                                + Base64
                                                .encodeToString(
                                                        returnUrl
                                                                .getBytes("utf-8"),
                                                        Base64.DEFAULT),
                                        "utf-8");
                        // The intent has only data and no action. When no app handles the alipays
                        // scheme, startActivity throws ActivityNotFoundException, and the generic
                        // catch below reports it.
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(builder));
                        startActivity(intent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Toast.makeText(this, "您的手机尚未安装支付宝，请先安装支付宝", Toast.LENGTH_LONG).show();

                        // The download page opens only when configMap has a non-empty
                        // "alipaysDownLoadUrl"; otherwise the user sees only the toast.
                        if (IpApplication.configMap.containsKey("alipaysDownLoadUrl") && !"".equals(IpApplication.configMap.get("alipaysDownLoadUrl").getValue())) {
                            try {
                                String url = IpApplication.configMap.get(
                                        "alipaysDownLoadUrl").getValue();
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception e1) {
                                Toast.makeText(this, "请先安装浏览器,下载支付宝", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PAY:
                // On success the flag is set first so the next onResume skips the bill reload. The
                // ORDERSEQ returned by the payment screen is then submitted as request 2950;
                // without one, the screen simply closes.
                if (resultCode == RESULT_OK) {
                    yzfPaySccess = true;
                    String ORDERSEQ = data.getStringExtra("ORDERSEQ");
                    if (ORDERSEQ != null && !"".equals(ORDERSEQ)) {
                        sendEPayCreateFeeResult(ORDERSEQ);
                    } else {
                        finish();
                    }
                } else {
                    // Any other result clears the flag, so the bill is queried again on resume.
                    yzfPaySccess = false;
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查询账单信息
     */
    private void sendQueryFeeResult() {
        // The inherited mPopupDialog serves as the loading indicator and is shown only if it is
        // not already visible.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("account", mAccount);
        requestParams.put("agentCode", agentCode);
        requestParams.put("transCode", transCode);
        requestParams.put("agentAccNbr", IpApplication.getInstance()
                .getTelPhone());
        // Its response reaches showValue through onPostHandle case 2949.
        httpManger.sendEncryptedRequest(2949, requestParams);
    }

    /**
     * 提交缴费结果
     *
     * @param ORDERSEQ
     */
    private void sendEPayCreateFeeResult(String ORDERSEQ) {
        if (loadPay != null && !loadPay.isShowing()) {
            loadPay.show();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("orderId", ORDERSEQ);
        requestParams.put("account", mAccount);
        requestParams.put("agentCode", agentCode);
        requestParams.put("transCode", transCode);
        requestParams.put("agentAccNbr", IpApplication.getInstance()
                .getTelPhone());
        // The fee submitted is queryMoney from the latest bill query, with an empty password and a
        // fixed activity key.
        requestParams.put("password", "");
        requestParams.put("paymentCharge", queryMoney);
        requestParams.put("activityKey", "epay002");
        httpManger.sendEncryptedRequest(2950, requestParams);
    }

    @Override
    protected void onPostHandle(int id, Object data, boolean isSuccess,
                                int resultCode, String msg) {
        super.onPostHandle(id, data, isSuccess, resultCode, msg);
        // Both loading dialogs are closed for every response, whatever the id or outcome.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (loadPay != null && loadPay.isShowing()) {
            loadPay.dismiss();
        }
        if (isSuccess) {
            switch (id) {
                case 2949:
                    showValue(data);
                    break;
                case 2950:
                    JSONObject obj = (JSONObject) data;
                    if (null != payPopupWindow && payPopupWindow.isShowing()) {
                        payPopupWindow.dismiss();
                    }
                    // 如果信息返回正常，则进入下一个界面
                    String paySuccessUrl = obj.optString("imgUrl");
                    if (paySuccessUrl == null || "".equals(paySuccessUrl)) {
                        finish();
                    } else {
                        Intent intent = new Intent(BestoayPayNewActivity.this,
                                PaySuccessActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("queryMoney", queryMoney);
                        intent.putExtra("imgUrl", paySuccessUrl);
                        intent.putExtra("Arrearage_Account", mAccount);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 2953:
                    // After a successful reset, the reset popup closes and the pay popup reopens
                    // for the same amount.
                    if (tipPop != null && tipPop.isShowing()) {
                        tipPop.dismiss();
                    }
                    showPayPopupwindow();
                    ToastUtil.showLongToast(BestoayPayNewActivity.this, getResources()
                            .getString(R.string.wallet_epay_reset), tipWidth);
                    break;
            }
        } else {// 请求数据失败
            switch (id) {
                // The dialog shows the server message when there is one, otherwise a network
                // message, and closing it finishes the activity.
                case 2949:// 如果是查询费用的需求，需要做跳出显示
                    if (msg != null && !"".equals(msg)) {
                        showConfirmDialog(msg, true);
                    } else {
                        showConfirmDialog("连接失败，请检查您的网络设置", true);
                    }
                    break;
                case 2950:
                    // A failure with no message closes the screen silently. With a message, the
                    // popup's reset input is cleared and a closing dialog is shown.
                    if (msg == null || "".equals(msg)) {
                        finish();
                    } else {
                        walletPayPopupWindow.clearResetInfo();
                        showConfirmDialog(msg, true);
                    }
                    break;
                case 2953:
                    // Only a server message clears the login field; the network fallback toast
                    // leaves it as typed.
                    if (msg != null && !"".equals(msg)) {
                        walletPayPopupWindow.clearLoginEditText();
                        ToastUtil.showLongToast(BestoayPayNewActivity.this, msg, tipWidth);
                    } else {
                        ToastUtil.showLongToast(BestoayPayNewActivity.this, "连接失败，请检查您的网络设置", tipWidth);
                    }
                    break;
                default:
                    // Failures for other request ids are reported only when they carry a message.
                    if (msg != null && !"".equals(msg)) {
                        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * 显示数值信息
     *
     * @param data
     */
    private void showValue(Object data) {
        // Runs on every successful query, so old rows and check boxes are removed first; otherwise
        // each resume would stack duplicate rows.
        currentClick = 0;
        epayZFList = (EpayZFList) data;
        orderId = epayZFList.getOrderId();
        queryMoney = epayZFList.getFeeMoney();
        textOrderNum.setText(orderId);
        textMoney.setText(queryMoney);
        linearType.removeAllViews();
        listCheckBox.clear();
        // 初始化可支付种类
        epayList = epayZFList.getEpayZFList();
        int size = epayList.size();
        isSelected = new HashMap<Integer, Boolean>();
        // Starting at -1 and incrementing before each row keeps indexSelect equal to i inside the
        // loop.
        indexSelect = -1;
        if (size == 0) {
            showConfirmDialog("暂不支持支付功能！", true);
        } else {
            for (int i = 0; i < size; i++) {
                indexSelect++;
                isSelected.put(i, false);
                EpayZFListItem one = epayList.get(i);
                // Items with any other conf key get no row but still consume an index and an
                // isSelected entry, so every row's tag still matches its position in epayList.
                if (ConfKey_YZF.equals(one.getConfKey())) {
                    addBestoayView(one, epayZFList.getHasAccount());
                } else if (ConfKey_YHZF.equals(one.getConfKey())) {
                    addOtherView(one);
                } else if (ConfKey_QTZF.equals(one.getConfKey())) {
                    addOtherView(one);
                }
            }
            // The payment section becomes visible only when at least one item was returned.
            linearWhole.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置密码功能
     *
     * @param password
     */
    final void sendEPayPasswordReset(String password) {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        // The reset request identifies the user by phone number, nickname and ID number.
        requestParams.put("bandingAccount", IpApplication.getInstance()
                .getTelPhone());
        requestParams.put("accountName", IpApplication.MY_NICKNAME);
        requestParams.put("idnumber", IpApplication.getInstance().getIdNumber());
        requestParams.put("password", password);
        httpManger.sendEncryptedRequest(2953,
                requestParams);
    }

    /**
     * 模拟checkbox单选功能
     *
     * @param box
     * @param isClick
     * @param indexSelect
     */
    final void checkBoxClick(CheckBox box, boolean isClick, int indexSelect) {
        // Keeps exactly one box checked. If a tap unchecks the selected box, it is checked again,
        // so the selection cannot be cleared. A box tap that checks it, or a row tap on an
        // unchecked box, selects this row. A row tap on an already checked box does nothing.
        if (isClick && !box.isChecked()) {
            box.setChecked(true);
        } else if (isClick || !box.isChecked()) {
            currentClick = indexSelect;
            // The map bookkeeping is keyed by the field indexSelect, while the parameter is used
            // for currentClick.
            boolean isCurrentSelected = isSelected.get(this.indexSelect);
            isCurrentSelected = !isCurrentSelected;
            Iterator<Integer> iterator = isSelected.keySet().iterator();
            while (iterator.hasNext()) {
                isSelected.put(iterator.next(), false);
            }
            isSelected.put(this.indexSelect, isCurrentSelected);
            box.setChecked(true);
            // Tags are Integer row indexes compared with equals, so every box except the one just
            // selected is unchecked.
            for (int j = 0; j < listCheckBox.size(); j++) {
                if (!box.getTag().equals(listCheckBox.get(j).getTag())) {
                    listCheckBox.get(j).setChecked(false);
                }
            }
            // Any selection enables the pay button.
            btnPay.setBackgroundResource(R.drawable.download_s);
            btnPay.setEnabled(true);
        }
    }

    /**
     * @param password
     * @param linearBlance
     * @param linearBlanceNone
     * @param textBlance
     * @param textBlanceNone
     * @param indexId
     */
    final void checkBtnIsShow(String password, LinearLayout linearBlance,
                              LinearLayout linearBlanceNone, TextView textBlance, TextView textBlanceNone, int indexId) {
        // The password argument receives the item's keywork1. Text that fails to parse becomes
        // 0.0. Example: queryMoney "35.50" and password "20" give 20 < 35.5, so the "none" section
        // shows "20".
        Double queryMoneyDou = 0.0;
        Double passwordDou = 0.0;
        try {
            queryMoneyDou = Double.parseDouble(queryMoney);
        } catch (NumberFormatException e) {
            queryMoneyDou = 0.0;
        }
        try {
            passwordDou = Double.parseDouble(password);
        } catch (NumberFormatException e) {
            passwordDou = 0.0;
        }
        // Either balance branch enables the pay button; a state other than "0" disables it.
        if ("0".equals(epayList.get(indexId).getState())) {
            if (passwordDou >= queryMoneyDou) {
                linearBlance.setVisibility(View.VISIBLE);
                linearBlanceNone.setVisibility(View.GONE);
                textBlance.setText(password);
                btnPay.setBackgroundResource(R.drawable.download_s);
                btnPay.setEnabled(true);
            } else {
                linearBlance.setVisibility(View.GONE);
                linearBlanceNone.setVisibility(View.VISIBLE);
                textBlanceNone.setText(password);
                btnPay.setBackgroundResource(R.drawable.download_s);
                btnPay.setEnabled(true);
            }
        } else {
            btnPay.setBackgroundResource(R.drawable.download_unuse);
            btnPay.setEnabled(false);
        }
    }

    /**
     * The window is kept in tipWindow so that onResume sees it showing and skips the reload. The
     * click handler dismisses it, clears the field and finishes the activity when isFinish is
     * true.
     */
    private void showConfirmDialog(String errorMessage,
                                   final boolean isFinish) {

        // 使用自定义的PopupWindow
        tipWindow = PopupHelper.getInstance().showUnionTipWithListener(this,
                errorMessage, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 退出
                        tipWindow.dismiss();
                        tipWindow = null;
                        // 如果需要关闭当前Activity
                        if (isFinish) {
                            finish();
                        }
                    }
                });
        tipWindow
                .showAtLocation(
                        (View) findViewById(R.id.main),
                        Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the references are cleared; the windows are not dismissed here.
        if (payPopupWindow != null) {
            payPopupWindow = null;
        }
        if (tipWindow != null) {
            tipWindow = null;
        }
    }

    private void showPayPopupwindow() {
        // A new pay popup for queryMoney is created and shown only when none is currently visible.
        if (null == payPopupWindow || !payPopupWindow.isShowing()) {
            payPopupWindow = walletPayPopupWindow.showWindow(queryMoney);
            payPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER,
                    0, 0);
        }
    }

    /**
     * show the epay's reset password
     *
     * @param account
     */
    final void showTipWindow(String account) {
        // The reset popup comes from the shared wallet helper, is seeded with the given text and
        // is centred on the main view; onResume shows it again if it was open.
        tipPop = walletPayPopupWindow.getPopupLogin();
        walletPayPopupWindow.setLoginEditText(account);
        tipPop.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }
}
