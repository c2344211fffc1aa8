/*
 * Lets the user bind an existing 翼支付 account, or open one and bind it, depending on the "isopne"
 * intent extra, where "0" selects bind-only. onCreate runs initRes, then showData, then showTip.
 * showData fills the account, name and ID fields that the bind button later sends. showTip turns
 * the tip text into two tappable regions: one opens a web page, the other asks before dialling a
 * service number. The bind click sends request 2948, and onPostHandle matches the response by that
 * same id, shows a toast, and on success moves on to BestoayActivity.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal.utils.ToastUtil;
import com.ixlavik.intelligenceportal.utils.popup.PopupHelper;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 翼支付账户绑定
 * 
 */
public class BestoayBindActivity extends BaseActivity implements OnClickListener {

    private RelativeLayout btn_left; /*左侧按钮*/
    private TextView text_title;
    private TextView textBestoayTip; /*文字提示*/
    private TextView textAccount; /*绑定账号*/
    private TextView textName; /*姓名*/
    private TextView textIdNum; /*身份证号码*/
    private Button btnBind; /*绑定按钮*/
    private TextView text_tips;

    private HttpRequestManager httpManger;
    /**
     * Raw value of the "isopne" extra. It picks the texts in showData and the toasts in
     * onPostHandle, and is sent as-is as the "isOpen" parameter.
     */
    private String isOpen;
    /**
     * Assigned on each showConfirmDialog call and dismissed by both of its buttons.
     */
    PopupWindow serviceTipWindow; /*电话提示*/

    /**
     * account, name and IdNum are filled once in showData and read by sendAddBandEpay, so the
     * click handler relies on showData having run first.
     */
    private String account; //账号
    private String name; //姓名
    private String IdNum; //身份证号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_bestoaybind);
        httpManger = new HttpRequestManager(this, mHandler, this);
        isOpen = getIntent().getStringExtra("isopne");
        // initRes must come first because showData and showTip write into the views it looks up.
        initRes();
        showData();
        showTip();
    }

    /**
     * 
     * 此方法描述的是：初始化资源
     * 
     */
    private void initRes() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        textBestoayTip = (TextView) findViewById(R.id.textBestoayTip);
        textAccount = (TextView) findViewById(R.id.textAccount);
        textName = (TextView) findViewById(R.id.textName);
        textIdNum = (TextView) findViewById(R.id.textIdNum);
        btnBind = (Button) findViewById(R.id.btnBind);
        text_tips = (TextView) findViewById(R.id.text_tips);

        text_title.setText("翼支付帐号");

        btn_left.setOnClickListener(this);
        btnBind.setOnClickListener(this);
    }

    /**
     * 
     * 此方法描述的是：显示数据
     * 
     */
    private void showData() {
        // Any value other than "0", including a missing extra (null), falls into the open-and-bind
        // branch.
        if ("0".equals(isOpen)) {
            textBestoayTip.setText(getResources().getString(R.string.wallet_bestoay_bind));
            btnBind.setText("绑定");
        } else {
            textBestoayTip.setText(getResources().getString(R.string.wallet_bestoay_open));
            btnBind.setText("开通并绑定");
        }

        account = IpApplication.getInstance().getTelPhone();
        name = IpApplication.MY_NICKNAME;
        IdNum = IpApplication.getInstance().getIdNumber();

        textAccount.setText(account);
        textName.setText(name);
        // The display goes through maskString with bounds 3 and 13, but the IdNum field keeps the
        // value read from IpApplication, and that value is what the request sends.
        textIdNum.setText(PortalDisplayUtils.maskString(IdNum, "*", 3, 13));
    }

    /**
     * 
     * 此方法描述的是： 显示设置的不同颜色tip
     * 
     */
    private void showTip() {

        String text = getResources().getString(R.string.wallet_bind_tip);
        final String webUrl = getResources().getString(R.string.wallet_web);
        // The tip string must contain at least three "##" markers (four pieces), because pieces 0
        // to 3 are indexed below. For "A##B##C##D", texts is [A,B,C,D] and textNew is "ABCD". The
        // first span then covers B (offsets 1 to 2) and the second covers D (offsets 3 to 4).
        String[] texts = text.split("##");
        String textNew = text.replace("##", "");
        SpannableString spannableString = new SpannableString(textNew);
        // Offsets come from the pieces' lengths in textNew, with the markers removed, so the span
        // lines up with the second piece.
        spannableString.setSpan(new IntentSpan(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BestoayBindActivity.this,
                        WebViewLoadActivity.class);
                intent.putExtra("WEBVIEW_TITLE",
                        "翼支付");
                intent.putExtra("WEBVIEW_URL", webUrl);
                startActivity(intent);
            }
        }), texts[0].length(), texts[0].length() + texts[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.register_fast)), texts[0].length(), texts[0].length()
                + texts[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Starts after pieces 0, 1 and 2 and covers piece 3; tapping it opens the call
        // confirmation.
        spannableString.setSpan(new IntentSpan(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(getResources().getString(R.string.wallet_tel_tip));
            }
        }), texts[0].length() + texts[1].length() + texts[2].length(), texts[0].length() + texts[1].length() + texts[2].length()
                + texts[3].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.register_fast)), texts[0].length() + texts[1].length() + texts[2].length(), texts[0].length() + texts[1].length()
                + texts[2].length() + texts[3].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Stops LinkMovementMethod from drawing a coloured selection behind a tapped span.
        text_tips.setHighlightColor(Color.TRANSPARENT);
        // Without this movement method, the TextView does not pass touches to the ClickableSpans.
        text_tips.setMovementMethod(LinkMovementMethod.getInstance());
        text_tips.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btnBind:
                sendAddBandEpay();
                break;
        }
    }

    /**
     * 
     * 此方法描述的是：翼支付开通绑定
     * 
     */
    private void sendAddBandEpay() {
        // Shows the loading dialog inherited from BaseActivity only if it exists and is not
        // already visible; onPostHandle dismisses it.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("bandingAccount", account);
        hashMap.put("accountName", name);
        hashMap.put("idnumber", IdNum);
        hashMap.put("isOpen", isOpen);
        // The id 2948 must match the case in onPostHandle, or the result is not recognised.
        httpManger.sendEncryptedRequest(2948, hashMap);
    }

    @Override
    protected void onPostHandle(int requestId, Object summary, boolean status,
            int errorCode, String msg) {
        super.onPostHandle(requestId, summary, status, errorCode, msg);
        // Dismissed for every response, success or failure, before the result is checked.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        // On success only request 2948 is handled; other ids are ignored.
        if (status) {
            switch (requestId) {
                case 2948:
                    if ("0".equals(isOpen)) {
                        ToastUtil.showLongToast(this, "绑定成功", 300);
                    } else {
                        ToastUtil.showLongToast(this, "翼支付账户创建成功！初始账户密码和支付密码已发送至您的手机，请注意查收！", 500);
                    }
                    // Finishing after the start takes this screen off the back stack, so Back does
                    // not return to the bind form.
                    startActivity(new Intent(BestoayBindActivity.this, BestoayActivity.class));
                    finish();
                    break;
            }

        } else {
            // For 2948 a fixed failure toast replaces the server message; for other ids the server
            // msg is shown only when non-null.
            switch (requestId) {
                case 2948:
                    ToastUtil.showLongToast(this, "创建失败！\n请稍后再试", 500);
                    break;
                default:
                    if (msg != null) {
                        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * 
     * 此方法描述的是：拨打电话确认弹窗
     * 
     * @param msg
     */
    final void showConfirmDialog(String msg) {
        serviceTipWindow = PopupHelper.getInstance().showTwoButtonTip(BestoayBindActivity.this, msg,
                "确定", " 取消", new View.OnClickListener() {

                    public void onClick(View view) {
                        serviceTipWindow.dismiss();
                        // Flag set just before handing off to the dialler.
                        UserPrefs.leavingForOtherApp = true;
                        // ACTION_CALL places the call straight away rather than only filling in
                        // the dialler, which needs the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + getResources().getString(R.string.wallet_tel)));
                        startActivity(intent);
                    }
                }, new View.OnClickListener() {

                    public void onClick(View view) {
                        serviceTipWindow.dismiss();
                    }
                });
        // The popup is centred over the view with id whole.
        serviceTipWindow.showAtLocation((View) findViewById(R.id.whole),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Forwards span clicks to an OnClickListener. updateDrawState does not call super, so the span
     * sets neither link colour nor underline; the colour comes from the separate
     * ForegroundColorSpan applied over the same range.
     */
    public class IntentSpan extends ClickableSpan {

        private final OnClickListener listener;

        public IntentSpan(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

}
