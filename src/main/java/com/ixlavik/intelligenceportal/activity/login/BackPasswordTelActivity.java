/*
 * Second step of password recovery: the user enters the SMS verification code for the phone number
 * received as the account extra, and the server checks it before the flow moves on. A resend
 * countdown starts in onCreate and again after each successful resend, and it keeps the resend
 * control disabled until it ends. An SMS content observer registered during setup can fill the
 * code field from an incoming message. Submitting sends request 507 with the typed code, and a
 * retflag of 1 opens BackPasswordThirdActivity carrying that same code. onDestroy releases the
 * timer and the observer.
 */
package com.ixlavik.intelligenceportal.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.SmsContentObserver;
import com.ixlavik.intelligenceportal.utils.flow.AppLayoutHelper;
import com.ixlavik.intelligenceportal.utils.flow.FlowLineFactory;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 第二步
 * 
 */
public class BackPasswordTelActivity extends BaseActivity implements OnClickListener {
    private TextView text_title;

    private RelativeLayout btn_left;

    private TextView text_tel;

    private EditText edit_sfz;

    private Button btn_next;

    /**
     * Phone number from the previous step; it is shown in text_tel and sent as the phone parameter
     * when a new code is requested.
     */
    private String account;

    /**
     * Passed on unchanged as realnameState in the verification request.
     */
    private String userstatus;

    private HttpRequestManager httpManger;

    LinearLayout linear_send;

    TextView text_send;

    EditText edit_code;

    Timer timer;

    private SmsContentObserver smsObserver;

    /**
     * Countdown state in seconds and minutes, reset by downTime and changed by its UI-thread
     * runnable on each tick.
     */
    int recLen, minLen;

    private RelativeLayout layoutRelate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backpassword_second_tel);
        account = getIntent().getStringExtra("account");
        userstatus = getIntent().getStringExtra("userstatus");
        httpManger = new HttpRequestManager(this, mHandler, this);
        initRes();
        // The identity-number field stays hidden, and no request built here includes its content.
        edit_sfz.setVisibility(View.GONE);
        // Starts the resend countdown at once, so the resend control is disabled from the moment
        // the screen opens.
        downTime();
    }

    private void initRes() {
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_tel = (TextView) findViewById(R.id.text_tel);
        edit_code = (EditText) findViewById(R.id.edit_code);
        edit_sfz = (EditText) findViewById(R.id.edit_sfz);
        btn_next = (Button) findViewById(R.id.btn_next);
        linear_send = (LinearLayout) findViewById(R.id.linear_send);
        text_send = (TextView) findViewById(R.id.text_send);
        layoutRelate = (RelativeLayout) findViewById(com.galnovik.android.melridex.R.id.relate);
        text_title.setText("找回密码");
        text_tel.setText(getString(R.string.register_tel_message, account));

        btn_left.setOnClickListener(this);
        linear_send.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        AppLayoutHelper.getInstance();
        // Adds the flow line built for position 2 across the full screen width;
        // BackPasswordThirdActivity passes 3.
        layoutRelate.addView(FlowLineFactory
                .createFlowLine(this, 2, AppLayoutHelper.getScreenWidth()));
        // Registered during setup so the observer lives as long as the activity; onDestroy
        // unregisters it.
        registerSMSContentObserver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Each button ignores clicks that ClickGuard.isRapidPost reports as too quick,
                // which drops repeated taps.
                if (!ClickGuard.isRapidPost()) {
                    finish();
                }
                break;
            case R.id.linear_send:
                if (!ClickGuard.isRapidPost()) {
                    sendMessage();
                }
                break;
            case R.id.btn_next:
                if (!ClickGuard.isRapidPost()) {
                    // checkAll only rejects an empty code; whether the code is correct is decided
                    // by the server's reply.
                    if (checkAll()) {
                        sendSMSAndRealname();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostHandle(int operateId, Object resultEntity, boolean isSuccess, int code) {
        super.onPostHandle(operateId, resultEntity, isSuccess, code);
        // The progress dialog shown by sendSMSAndRealname is dismissed whatever the outcome.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (operateId) {
                case 507:
                    if (code == 0) {
                        JSONObject json = (JSONObject) resultEntity;
                        int isExist = json.optInt("retflag");
                        // retflag 1 opens the next step, 0 shows a wrong-code toast, and 2 shows a
                        // toast that the identity number and phone do not match; any other value
                        // gives no feedback.
                        if (isExist == 1) {
                            Intent intent = new Intent(this, BackPasswordThirdActivity.class);
                            // The next step receives the code as typed, not a value from the
                            // response; this activity is not finished, so Back returns here.
                            intent.putExtra("smsIdCode", edit_code.getText().toString());
                            startActivity(intent);
                        } else if (isExist == 0) {
                            Toast.makeText(this, "验证码不正确", Toast.LENGTH_LONG).show();
                        } else if (isExist == 2) {
                            Toast.makeText(this, "身份证号码与手机号码不匹配。", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPostHandle(int operateId, Object resultEntity, boolean isSuccess,
            int errorCode, String errorMessage) {
        super.onPostHandle(operateId, resultEntity, isSuccess, errorCode, errorMessage);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (operateId) {
                // A successful resend (request 503 from sendMessage) restarts the countdown; on
                // failure the control stays enabled, so the user can try again.
                case 503:
                    if (errorCode == 0) {
                        downTime();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Ticks once per second on a Timer thread, starting with no delay, and posts each update to
     * the UI thread because views may only be changed there. Starting from 60 seconds and 2
     * minutes, the first tick shows 02分59秒, which replaces the initial 00:59 at once. When the
     * seconds drop below zero the minute count falls by one and the seconds reset to 59, so the
     * display runs from 02:59 to 00:00. The tick after that, about three minutes in, cancels the
     * timer and re-enables the resend control.
     */
    private void downTime() {
        text_send.setText("00:59");
        timer = new Timer();
        recLen = 60;
        minLen = 2;
        timer.schedule(new TimerTask() {
            String time = null;

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        recLen--;
                        // Checked before the rollover below, so seconds at -1 with minutes already
                        // at 0 end the countdown instead of wrapping to 59.
                        if (recLen < 0 && minLen == 0) {
                            timer.cancel();
                            text_send.setText("重新发送验证码");
                            text_send.setGravity(Gravity.CENTER);
                            linear_send
                                    .setBackgroundResource(R.drawable.selector_send_message);
                            linear_send.setEnabled(true);
                            return;
                        }
                        if (recLen == -1) {
                            minLen = minLen - 1;
                            recLen = 59;
                        }
                        // Pads both parts to two digits; for example, minLen 1 and recLen 5 give
                        // 01分05秒.
                        time = (minLen < 10 ? "0" + minLen : minLen) + "分"
                                + (recLen < 10 ? "0" + recLen : recLen) + "秒后\n可重新发送验证码";
                        text_send.setGravity(Gravity.CENTER);
                        text_send.setText(time);
                        linear_send.setBackgroundResource(R.drawable.yanzhengma_xuanzhong);
                        // Disabled on every tick so the resend control cannot start another
                        // request, and with it another timer, while this countdown runs.
                        linear_send.setEnabled(false);
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from posting updates to the views of a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

    private boolean checkAll() {
        boolean isAll = true;
        if (edit_code.getText() == null || "".equals(edit_code.getText().toString())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
            isAll = false;
        }
        return isAll;
    }

    private void sendMessage() {
        // Shows the dialog only if it exists and is not already visible; onPostHandle dismisses it
        // when the reply arrives.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("phone", account);
        httpManger.sendEncryptedRequest(503, paramMap);
    }

    private void sendSMSAndRealname() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("smsIdCode", edit_code.getText().toString());
        // sendType is always 0, and realnameState is the status received from the previous step.
        paramMap.put("sendType", "0");
        paramMap.put("realnameState", userstatus);
        httpManger.sendEncryptedRequest(507, paramMap);
    }

    /**
     * 注册自动读取验证码短信
     */
    void registerSMSContentObserver() {
        smsObserver = new SmsContentObserver(this, smsHandler);
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
    }

    /**
     * 解析接收验证码短信的Handler
     */
    private final Handler smsHandler = new Handler() {
        // Acts only on what 1 and treats obj as the message text.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String content = (String) msg.obj;
                    String SMScode = getResources().getString(R.string.sms_auto_check);
                    // Only messages that contain the sms_auto_check text are used; the code is
                    // taken as the six characters at indexes 10 to 15, so the message must follow
                    // that fixed layout.
                    if (content.contains(SMScode)) {
                        // content为收件箱短信内容
                        edit_code.setText(content.substring(10, 16));
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
