/*
 * Links the user's reservation-system account to the app user. On start, and again whenever the
 * check layout is tapped, it sends request 2801 with the user's id number, phone and nickname. If
 * the reply's returnFlag is "4", the screen fills ReservationUtil.CurrentAccount and opens
 * ReservationSelectActivity; flags "1" to "3" reveal the login form instead. The login button
 * sends request 2802 with the typed account and password, and a successful reply fills the same
 * account fields and opens the same screen. Replies arrive in onPostHandle keyed by request code,
 * and that method first dismisses the shared progress dialog.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReservationAccountBindActivity extends BaseActivity implements View.OnClickListener {
    private HttpRequestManager http;
    private RelativeLayout btnBack;
    private EditText edtAccount; // 用户名
    private EditText edtPassword; // 密码
    private Button butLogin; // 登录按钮

    private LinearLayout layoutReservationLogin;// 预约系统未绑定账号界面的layout
    private LinearLayout layoutCheckAccount; // 预约系统绑定账号界面的layout

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_accountbind);

        // The manager posts replies through mHandler, and they reach onPostHandle with the request
        // code as what. Every request sent from here must use a code that onPostHandle handles.
        http = new HttpRequestManager(ReservationAccountBindActivity.this, mHandler);
        btnBack = (RelativeLayout) findViewById(R.id.btn_left);
        edtAccount = (EditText) findViewById(R.id.account_username);
        edtPassword = (EditText) findViewById(R.id.account_password);
        butLogin = (Button) findViewById(R.id.account_login);
        layoutReservationLogin = (LinearLayout) findViewById(R.id.account_login_layout);
        layoutCheckAccount = (LinearLayout) findViewById(R.id.account_checkbind);
        // Tapping the check layout repeats the bind query, so a query that failed at start can be
        // retried without leaving the screen.
        layoutCheckAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQueryReservationBind();
            }
        });

        btnBack.setOnClickListener(this);
        butLogin.setOnClickListener(this);
        // The query starts at once. The screen either reveals the login form or moves on before
        // the user types anything.
        sendQueryReservationBind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.account_login:
                sendReservationLogin();
                break;
        }
    }

    /**
     * 2802：登录请求
     */
    private void sendReservationLogin() {
        // The dialog is shown only if it is not already visible, so overlapping requests share one
        // dialog. The first reply dismisses it, even while a second request is still running.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        // Fields are sent exactly as typed. Empty input is not checked here and reaches the server
        // as empty strings.
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        Map<String, String> interfaceParamMap = new HashMap<String, String>();
        interfaceParamMap.put("yuyueAccount", account);
        interfaceParamMap.put("password", password);
        // The identity fields come from app-wide state, so the account is linked to the logged-in
        // app user. From this screen, iscuur is always "0" and nick is always empty.
        interfaceParamMap.put("name", IpApplication.MY_NICKNAME);
        interfaceParamMap.put("idnumber", IpApplication.getInstance().getIdNumber());
        interfaceParamMap.put("phone", IpApplication.getInstance().getTelPhone());
        interfaceParamMap.put("iscuur", "0");
        interfaceParamMap.put("nick", "");
        http.sendEncryptedRequest(2802, interfaceParamMap);
    }

    /**
     * 2801：查询关联账号是否绑定
     */
    final void sendQueryReservationBind() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> interfaceParamMap = new HashMap<String, String>();
        interfaceParamMap.put("idnumber", IpApplication.getInstance().getIdNumber());
        interfaceParamMap.put("phone", IpApplication.getInstance().getTelPhone());
        interfaceParamMap.put("name", IpApplication.MY_NICKNAME);
        http.sendEncryptedRequest(2801, interfaceParamMap);
    }

    /**
     * 当前账号没有关联，显示关联界面
     */
    private void showReservaionLoginLayout() {
        // Nothing in this class switches the layouts back. Once the login form is shown, it stays
        // until the activity is recreated.
        layoutReservationLogin.setVisibility(View.VISIBLE);
        layoutCheckAccount.setVisibility(View.GONE);
    }

    @Override
    protected void onPostHandle(int what, Object data, boolean resultStatus, int statusCode) {
        // The dialog is dismissed before any branch runs, so it closes on success, on failure and
        // for unknown codes alike.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        super.onPostHandle(what, data, resultStatus, statusCode);
        if (resultStatus) {
            switch (what) {
                case 2801: {
                    JSONObject jsonObject = (JSONObject) data;
                    String returnFlag = jsonObject.optString("returnFlag");
                    // Flags "1", "2" and "3" all lead to the same login form. Any value other than
                    // these and "4" leaves the screen unchanged.
                    if (returnFlag.equals("1")) {
                        showReservaionLoginLayout();
                    } else if (returnFlag.equals("2")) {
                        showReservaionLoginLayout();
                    } else if (returnFlag.equals("3")) {
                        showReservaionLoginLayout();
                    } else if (returnFlag.equals("4")) {
                        String yuyueAccount = jsonObject.optString("yuyueAccount"); // 用户名
                        String password = jsonObject.optString("password"); // 登陆密码
                        String idnumber = jsonObject.optString("idnumber"); // 身份证号
                        String name = jsonObject.optString("name"); // 姓名
                        String phone = jsonObject.optString("phone"); // 手机号码
                        String nick = jsonObject.optString("nick"); // 绰号
                        // optString gives "" for a missing key, so an incomplete reply stores
                        // empty strings, not null, in the shared account.
                        ReservationUtil.CurrentAccount.setYuyueAccount(yuyueAccount);
                        ReservationUtil.CurrentAccount.setPassword(password);
                        ReservationUtil.CurrentAccount.setIdnumber(idnumber);
                        ReservationUtil.CurrentAccount.setName(name);
                        ReservationUtil.CurrentAccount.setPhone(phone);
                        ReservationUtil.CurrentAccount.setNick(nick);
                        Toast.makeText(ReservationAccountBindActivity.this, "查询该账号已关联", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ReservationAccountBindActivity.this, ReservationSelectActivity.class);
                        // This activity is not finished here, so pressing back on the selection
                        // screen returns to it.
                        startActivity(intent);
                    }

                    break;
                }
                case 2802: {
                    JSONObject jsonObject = (JSONObject) data;
                    String yuyueAccount = jsonObject.optString("yuyueAccount"); // 用户名
                    String password = jsonObject.optString("password"); // 登陆密码
                    String idnumber = jsonObject.optString("idnumber"); // 身份证号
                    String name = jsonObject.optString("name"); // 姓名
                    String phone = jsonObject.optString("phone"); // 手机号码
                    String nick = jsonObject.optString("nick"); // 绰号
                    // These are the same six fields as in the 2801 case, so both paths leave
                    // ReservationUtil.CurrentAccount in the same shape.
                    ReservationUtil.CurrentAccount.setYuyueAccount(yuyueAccount);
                    ReservationUtil.CurrentAccount.setPassword(password);
                    ReservationUtil.CurrentAccount.setIdnumber(idnumber);
                    ReservationUtil.CurrentAccount.setName(name);
                    ReservationUtil.CurrentAccount.setPhone(phone);
                    ReservationUtil.CurrentAccount.setNick(nick);
                    Intent intent = new Intent(ReservationAccountBindActivity.this, ReservationSelectActivity.class);
                    startActivity(intent);
                    Toast.makeText(ReservationAccountBindActivity.this, "关联账号成功", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        } else {
            switch (what) {
                case 2801:
                    // 查询失败后的处理
                    Toast.makeText(ReservationAccountBindActivity.this, "查询关联账号失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2802:
                    // statusCode 1 gets the wrong-password message. Any other code is appended to
                    // the generic message; for example, code 3 shows 关联账号失败3.
                    switch (statusCode) {
                        case 1:
                            Toast.makeText(ReservationAccountBindActivity.this, "关联账号失败,密码错误", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        default:
                            Toast.makeText(ReservationAccountBindActivity.this, "关联账号失败" + statusCode,
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                // Failures for any other request code show nothing.
                default:
                    break;
            }
        }

    }

}
