/*
 * Shows the latest electricity bill for the account `zhh` passed in the launching intent and lets
 * the user pay it, view its history, or manage bound accounts. On every resume it sends request
 * 2934 for the message count and request 2922 for the bill detail. A successful 2922 result is
 * drawn by `setDataPowerDetail` and triggers request 2958, whose answer decides whether the
 * promotion banner shows and where the pay button leads. When the detail is not ready (status
 * other than "1"), the activity polls with request 2937 through `mHandler` once a second, carrying
 * the `busitime` and `busiid` fields it keeps between responses. The four-argument `onPostHandle`
 * handles 2921, 2922, 2934 and 2937. The five-argument one handles 2958 and shows server error
 * text.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.electric;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.activity.my.wallet.ActivityWebViewActivity;
import com.ixlavik.intelligenceportal.activity.my.wallet.BestoayPayNewActivity;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerDetailItem;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerDetailList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 电费缴纳
 */
public class ElectricActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 是否第一次启动
     */
    private boolean isFirst;
    // 缴纳电费
    private Button butPay;
    // 历史数据
    private Button butHistory;

    /**
     * Created in `activityInit` and stopped in `onDestroy`.
     */
    private RequestQueue requestQueue;
    // 网络请求
    HttpRequestManager http;

    // 返回
    private RelativeLayout btnLeft;
    // 设置
    private RelativeLayout btnRight;
    // 缴费网点
    private RelativeLayout layoutPayPoints;

    // 缴费网点
    private RelativeLayout layoutElectricPayPoints;
    // popup菜单
    private PopupWindow popup;
    private ImageView imgClose;
    // 电费标题
    private TextView textTitle;
    // 户号，地址，对应电费的时间以及当前电量表读数
    private TextView textAccount, textAddress, textFeeDate, textCurrentCount,
            // 当前电费，缴费日期,缴费地点
            textCurrentMoney, textPayDate, textPayPlace,
            // 当前缴费状态
            textPayStatus,
            // 电表费
            textPowerFee;

    /**
     * Banner made visible only when request 2958 returns `activityMark` "000" or "001"; tapping it
     * opens the web page through `intentWebView`.
     */
    private RelativeLayout relateActivity;

    private ImageView imgActivity;

    /**
     * Stored from the 2958 response.
     */
    private String icon1;

    /**
     * Set from the 2958 response; when it is exactly "000", the pay button opens the web page
     * instead of `BestoayPayNewActivity`.
     */
    private String activityMark;

    /**
     * Base address for the web page; `intentWebView` appends "?isArrears=" and the current
     * `isArrears` value.
     */
    private String activityURL;
    //户号
    String zhh;
    /**
     * Hidden whenever the first detail item's `getPowerFee()` is null or empty.
     */
    private LinearLayout layoutPowerFee;
    /**
     * Sent as "num" in each polling request; the first detail request sends the literal "20", the
     * same value.
     */
    public static final int PAGE_COUNT = 20;
    /**
     * Latest parsed result of request 2922 or 2937, replaced on every non-null result; null until
     * the first one arrives. The pay click and `intentWebView` read the payment fields from it.
     */
    PowerDetailList powerDetail = null;
    //轮询的时间
    long requestTime;
    //业务时间辍
    String busitime;
    //业务id
    String busiid;

    private String yzfCode;
    private String yzfName;
    /**
     * 控制底部是否支持缴费（判断当期是否欠费）
     */
    private String isArrears;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electric_main);

        // Read before any request is built, because every request in this class sends this value
        // as "zhh"; if the extra is absent it stays null.
        zhh = getIntent().getStringExtra("zhh");
        http = new HttpRequestManager(this, mHandler);
        // Stays true until the first successful 2922 result, so `onNewIntent` does not send a
        // second detail request while the first is still outstanding.
        isFirst = true;
        initView();

        activityInit();
    }

    private void activityInit() {
        // The banner's click listener is attached once here; its visibility is changed later by
        // the 2958 handler.
        requestQueue = Volley.newRequestQueue(this);
        relateActivity = (RelativeLayout) findViewById(R.id.relateActivity);

        relateActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentWebView();
            }
        });
    }

    final private void initView() {
        textAccount = (TextView) findViewById(R.id.electric_account);
        textAddress = (TextView) findViewById(R.id.electric_address);
        textFeeDate = (TextView) findViewById(R.id.electric_feedate);
        textCurrentCount = (TextView) findViewById(R.id.electric_currentcount);
        textCurrentMoney = (TextView) findViewById(R.id.electric_currentmoney);
        textPayDate = (TextView) findViewById(R.id.electric_paydate);
        textPayPlace = (TextView) findViewById(R.id.electric_payplace);
        layoutPayPoints = (RelativeLayout) findViewById(R.id.electric_paypoints);
        textPayStatus = (TextView) findViewById(R.id.electric_paystatus);
        textPowerFee = (TextView) findViewById(R.id.electric_powerfee);
        // Resolves the same view id as `layoutPayPoints`; only this reference gets the click
        // listener.
        layoutElectricPayPoints = (RelativeLayout) findViewById(R.id.electric_paypoints);

        // 返回
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        // This id comes from a different R class, and `onClick` matches it with the same constant.
        btnRight = (RelativeLayout) findViewById(com.dalravia.fangxun.R.id.btn_right);
        butHistory = (Button) findViewById(R.id.electric_history);

        // 标题
        textTitle = (TextView) findViewById(R.id.text_title);

        butPay = (Button) findViewById(R.id.electric_pay);

        layoutPowerFee = (LinearLayout) findViewById(R.id.electric_powerfee_layout);

        textTitle.setText("电费查询");
        butHistory.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        layoutElectricPayPoints.setOnClickListener(this);
        butPay.setOnClickListener(this);

        // Passes the account and address views, together with the key string, to `ShareManager`.
        ShareManager.getInstance().initShareButtonWithCapture(this,new View[]{textAccount,textAddress},"jiadfcx");
    }

    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so the bill and message count are refreshed when the
        // user returns from payment, history or binding screens.
        sendPowerMsgCount();
        sendDetailRequst();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Before the first detail result, the pending request from `onResume` is left to finish;
        // afterwards the new intent's `zhh` replaces the field and the detail is requested again.
        if (http != null && !isFirst) {
            try {
                zhh = intent.getStringExtra("zhh");
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendDetailRequst();
        }
    }


    /**
     * 获得电费详情
     */
    private void sendDetailRequst() {
        // Builds request 2922 with an empty "dfny"; its answer reaches `onPostHandle` with the
        // same identifier.
        Map<String, String> params = new HashMap<String, String>();
        params.put("zhh", zhh);
        params.put("num", "20");
        params.put("dfny", "");
        http.sendRequest(2922, params, true);

        // Shows the inherited progress dialog unless it is already up; the success and failure
        // paths dismiss it.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    // 加载电费轮询
    private void sendQueryDetailStatusRequest() {

        // Each call schedules exactly one 2937 request after 1000 ms. The next call happens only
        // when `setDataPowerDetail` sees a still-pending result. Polling therefore repeats about
        // every second plus network time until status "1" arrives or a request fails, because the
        // failure branch does not reschedule.
        mHandler.postDelayed(new Runnable() {

            public void run() {
                // Logs the milliseconds since `requestTime`, which is reset whenever a response
                // brings a new `busitime`.
                System.out.println("---updatestatustime----" + (System.currentTimeMillis() - requestTime));
                Map<String, String> params = new HashMap<String, String>();
                params.put("zhh", zhh);
                params.put("busitime", busitime);
                params.put("num", PAGE_COUNT + "");
                params.put("busiid", busiid);
                System.out.println("------" + new JSONObject(params));
                http.sendEncryptedRequest(2937, params);

                // The dialog is reopened only while nothing has been drawn yet (`powerDetail`
                // still null).
                if (powerDetail == null && mPopupDialog != null && !mPopupDialog.isShowing()) {
                    mPopupDialog.show();
                }
            }
        }, 1000);

    }

    /**
     * Dispatches successful results by request identifier. Any failure, whatever its identifier,
     * closes the progress dialog and shows a network error for `currErrorMarker`.
     */
    @Override
    protected void onPostHandle(int identifier, Object object,
                                boolean isSuccess, int currErrorMarker) {
        super.onPostHandle(identifier, object, isSuccess, currErrorMarker);
        if (isSuccess) {
            switch (identifier) {

                case 2921:
                    setDataDeleteBind();
                    break;
                case 2922:
                    // Marks that a detail result has arrived, which enables re-requests from
                    // `onNewIntent`.
                    isFirst = false;
                    setDataPowerDetail(object);
                    // Every successful detail load re-checks the banner state with request 2958.
                    sendQueryEpayUserIsPayment();
                    break;
                case 2934:
                    setDataMsgCount(object);
                    break;
                case 2937:
                    setDataPowerDetail(object);
                    break;

                default:
                    break;
            }
        } else {
            if (mPopupDialog != null
                    && mPopupDialog.isShowing()) {
                mPopupDialog.dismiss();
            }
            ReservationUtil.showNetWorkError(this, currErrorMarker);
        }
    }

    /**
     * Runs after the unbind request 2921 succeeds. It sends request 2928 with no parameters and
     * then finishes the activity without waiting for the 2928 reply.
     */
    final private void setDataDeleteBind() {
        Toast.makeText(this, "帐号解绑成功", Toast.LENGTH_SHORT).show();

        HashMap<String, String> params = new HashMap<String, String>();
        http.sendEncryptedRequest(2928, params);

        finish();
    }

    /**
     * 获得电量明细
     *
     * @param object
     */

    final private void setDataPowerDetail(Object object) {
        //获取轮询时间和busiid
        if (object != null) {
            // Casts the result to `PowerDetailList`; a result of another type throws
            // `ClassCastException`. A null result is ignored and changes nothing.
            powerDetail = (PowerDetailList) object;
            // Status "1" means the data can be displayed. Any other status goes to the polling
            // branch below.
            if ("1".equals(powerDetail.getStatus())) {

                // Cached results (`isDataFromNet()` false) leave the progress dialog open, so it
                // stays visible until a network result or failure closes it.
                if (powerDetail.isDataFromNet() && mPopupDialog != null
                        && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }

                // Only the first list item is displayed. An empty list shows a toast and leaves
                // the previous values on screen.
                if (powerDetail.getPowerDetailList().size() > 0) {
                    PowerDetailItem item = powerDetail
                            .getPowerDetailList().get(0);
                    // 设置缴费的时间数据

                    textAccount.setText("" + zhh);
                    textAddress.setText("" + item.getDz());
                    textFeeDate.setText("" + item.getDfny());
                    textCurrentCount.setText("" + item.getDl());
                    textCurrentMoney.setText("" + item.getDf());
                    textPayDate.setText("" + item.getJfrq());
                    textPayStatus.setText(PortalDisplayUtils
                            .getStatusDescription("" + item.getJfzt()));
                    textPowerFee.setText("" + item.getPowerFee());
                    // 设置电表费
                    IpApplication.getInstance().setElecFee(zhh, item.getPowerFee());

                    butHistory.setVisibility(View.VISIBLE);

                    if (item.getPowerFee() == null || "".equals(item.getPowerFee())) {
                        layoutPowerFee.setVisibility(View.GONE);
                    } else {
                        layoutPowerFee.setVisibility(View.VISIBLE);
                    }
                    // 如果电表不是从网络获得，直接不可缴费
                    if (powerDetail.isDataFromNet() && item.getPowerFeeDouble() > 0) {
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
                } else {
                    Toast.makeText(this, "数据为空", Toast.LENGTH_LONG).show();
                }
            } else {
                // Cached pending results trigger no polling; only network results continue it.
                if (powerDetail.isDataFromNet()) {
                    System.out.println("--zhh--" + zhh);
                    // When this response carries no `busitime`, polling continues only if an
                    // earlier response already supplied one. Otherwise nothing more is sent.
                    if (powerDetail.getBusitime() == null
                            || powerDetail.getBusitime().equals("")) {
                        if (busitime == null || busitime.equals("")) {

                        } else {
                            sendQueryDetailStatusRequest();
                        }
                    } else {
                        // A response with a new `busitime` replaces `zhh`, `busitime` and
                        // `busiid`, and restarts the elapsed-time counter before the next poll.
                        zhh = powerDetail.getZhh();
                        busitime = powerDetail.getBusitime();
                        busiid = powerDetail.getBusiid();
                        requestTime = System.currentTimeMillis();
                        sendQueryDetailStatusRequest();
                    }
                }
            }
        }
    }

    /**
     * Also serves the three rows of the popup menu, because `showPopMenu` registers this activity
     * as their listener. The popup rows close the popup after acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.btn_left:
                finish();
                break;
            case R.id.electric_pay:
                // 缴纳
                if ("000".equals(activityMark)) {
                    intentWebView();
                } else {
                    Intent i = new Intent(this, BestoayPayNewActivity.class);
                    i.putExtra("Arrearage_Account", zhh);
                    i.putExtra("Arrearage_AgentCode", "NJ");
                    i.putExtra("Arrearage_TransCode", "DF");
                    i.putExtra("Arrearge_yzfCode", powerDetail.getYzfCode());
                    i.putExtra("Arrearge_yzfName", powerDetail.getYzfName());
                    i.putExtra("Arrearge_yzfCallback", powerDetail.getYzfCallback());
                    startActivity(i);
                }
                break;
            case R.id.electric_paypoints:
                // 缴费网点
                startActivity(new Intent(this, ElecMapActivity.class));
                break;
            case R.id.electric_history:
                // 历史
                Intent historyIntent = new Intent(this, ElectricHistoryActivity.class);
                historyIntent.putExtra("zhh", zhh);
                startActivity(historyIntent);
                break;
            case R.id.electric_addaccount:
                // 新增
                startActivity(new Intent(this, ElectricBindActivity.class));
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
            case R.id.electric_deleteaccount:
                // 删除
                ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("确认", "是否确认删除该帐号"
                        , "取消", "确定");
                // The unbind request is sent only when the user confirms; its success path (2921)
                // ends in `setDataDeleteBind`.
                dialog.setConfirmListener(new ClickListener() {
                    @Override
                    public void Onclick() {
                        // 发送请求，删除账号
                        sendDeleteRequest(zhh);
                    }
                });
                dialog.show(getSupportFragmentManager(), "tag");
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
            case R.id.electric_message:
                // 消息
                startActivity(new Intent(this, ElecMessageListActivity.class));
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
            case com.dalravia.fangxun.R.id.btn_right:
                // 右边设置
                showPopMenu();
                break;

            default:
                break;
        }
    }

    /**
     * Toggles the menu. A visible popup is dismissed; otherwise a fresh popup view is inflated and
     * anchored below `btnRight`.
     */
    private void showPopMenu() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.electric_popup, null);
            LinearLayout layoutAddaccount = (LinearLayout) view
                    .findViewById(R.id.electric_addaccount);
            LinearLayout layoutDelaccount = (LinearLayout) view
                    .findViewById(R.id.electric_deleteaccount);
            LinearLayout layoutMessage = (LinearLayout) view
                    .findViewById(R.id.electric_message);
            // 消息数字
            TextView textMessageCount = (TextView) view
                    .findViewById(R.id.electric_msgcount);

            layoutAddaccount.setOnClickListener(this);
            layoutDelaccount.setOnClickListener(this);
            layoutMessage.setOnClickListener(this);

            // The badge uses the count stored by the 2934 handler; a count of 0 or less hides the
            // badge.
            if (PortalDisplayUtils.getCode() > 0) {
                textMessageCount.setText("" + PortalDisplayUtils.getCode());
            } else {
                textMessageCount.setVisibility(View.GONE);
            }
            popup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // A background drawable and outside-touchable set together let a tap outside the popup
            // close it.
            popup.setBackgroundDrawable(new PaintDrawable());
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(btnRight, 0,
                    getResources().getDimensionPixelSize(R.dimen.power_pop_yoff));
        }
    }

    /**
     * Builds a translucent dialog with add, delete and cancel rows that share one listener.
     */
    private void showOperateDialog() {
        View view = getLayoutInflater().inflate(R.layout.electric_operate, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.mystyle);
        LinearLayout add = (LinearLayout) view.findViewById(R.id.electric_add);
        LinearLayout del = (LinearLayout) view.findViewById(R.id.electric_del);
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.electric_cancel);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The `ConfirmTipDialog` declared in this switch is a separate local; the
                // `dialog.dismiss()` after the switch closes the outer translucent dialog.
                switch (v.getId()) {
                    case R.id.electric_add:
                        Intent addIntent = new Intent(ElectricActivity.this, ElectricBindActivity.class);
                        startActivity(addIntent);
                        break;
                    case R.id.electric_del:
                        ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("确认", "是否确认删除该帐号"
                                , "取消", "确定");
                        dialog.setConfirmListener(new ClickListener() {
                            @Override
                            public void Onclick() {
                                //发送请求，删除账号
                                sendDeleteRequest(zhh);
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "tag");
                        break;
                    case R.id.electric_cancel:
                        break;
                    default:
                        // Returns early for unknown ids, so only the three rows close the dialog.
                        return;
                }
                dialog.dismiss();
            }
        };
        add.setOnClickListener(onClickListener);
        del.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);

        dialog.show();
    }

    final private void setDataMsgCount(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        // `optString` yields an empty string when "messageCount" is missing; that string is passed
        // to `PortalDisplayUtils.setCode` as is.
        PortalDisplayUtils.setCode(jsonObject.optString("messageCount"));
    }

    final private void sendPowerMsgCount() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sent with no parameters; its result is handled by `setDataMsgCount`.
        http.sendRequest(2934, params, true);
    }

    final void sendDeleteRequest(String zhh) {
        Map<String, String> params = new HashMap<String, String>();
        // The parameter shadows the field, so the caller decides which account is unbound.
        params.put("zhh", zhh);
        http.sendEncryptedRequest(2921, params);
    }

    /**
     * 验证是否可以缴费
     */
    private void sendQueryEpayUserIsPayment() {
        // Opens the progress dialog, then sends request 2958 with "activityKey" set to "epay002".
        // The five-argument handler closes the dialog when the reply arrives.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("activityKey", "epay002");
        http.sendEncryptedRequest(2958, map);
    }

    /**
     * Dismisses the progress dialog on every callback that reaches it, success or failure, before
     * checking the result.
     */
    protected void onPostHandle(int identifier, Object object, boolean isSuccess, int currErrorMarker, String errorInfo) {
        super.onPostHandle(identifier, object, isSuccess, currErrorMarker, errorInfo);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (identifier) {
                case 2958:
                    JSONObject jsonObject = (JSONObject) object;
                    activityMark = jsonObject.optString("activityMark");
                    activityURL = jsonObject.optString("activityURL");
                    icon1 = jsonObject.optString("icon1");
                    // Only the marks "000" and "001" show the banner; any other value, including
                    // an empty string from a missing key, hides it.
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
            // 请求失败，提示错误信息
            if (errorInfo != null && !"".equals(errorInfo)) {
                Toast.makeText(ElectricActivity.this, errorInfo, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 主活动入口
     */
    final void intentWebView() {
        // Does nothing until a detail result exists. With `isArrears` "1", the URL is
        // `activityURL` followed by "?isArrears=1". If no item has been drawn yet, `isArrears` is
        // null and the URL ends with "?isArrears=null".
        if (powerDetail != null) {
            Intent intent = new Intent(ElectricActivity.this, ActivityWebViewActivity.class);
            intent.putExtra("key_share", "epay");
            intent.putExtra("Arrearage_AgentCode", "NJ");
            intent.putExtra("WEBVIEW_PAY", "WEBVIEW_PAY");
            intent.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
            intent.putExtra("WEBVIEW_URL", activityURL + "?isArrears=" + isArrears);
            intent.putExtra("Arrearage_Account", zhh);
            intent.putExtra("Arrearage_TransCode", "DF");
            intent.putExtra("Arrearge_yzfCode", powerDetail.getYzfCode());
            intent.putExtra("Arrearge_yzfName", powerDetail.getYzfName());
            intent.putExtra("Arrearge_yzfCallback", powerDetail.getYzfCallback());
            startActivity(intent);
        }
    }

}
