/*
 * This is the first step of password recovery. The user enters a phone number, an ID card number
 * and a captcha generated on the device. When all pass checkAccount, sendBackPassword posts
 * encrypted request type 40. onPostHandle then reads resultFlag to open the email or phone
 * verification screen, or to show an error toast. The captcha image and its text both come from
 * CaptchaGenerator, and identifyCode holds the text the input is compared against. Each of the
 * three clickable views asks ClickGuard before acting.
 */
package com.ixlavik.intelligenceportal.activity.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.CaptchaGenerator;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.flow.AppLayoutHelper;
import com.ixlavik.intelligenceportal.utils.flow.FlowLineFactory;
import com.ixlavik.intelligenceportal_demo.idckeyboard.KeyboardController;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交账号
 */
public class BackPasswordActivity extends BaseActivity implements View.OnClickListener {
    // 标题
    private TextView text_title;
    // 返回按钮
    private RelativeLayout btn_left;
    // 提交
    private Button btn_next;
    // 手机号或者邮箱
    private EditText edit_account;
    // 验证码
    private EditText edit_code;
    /**
     * ID card number field. checkAccount requires it, and it is sent as a formatted idNumber when
     * it validates.
     */
    private EditText edit_sfz;
    // 动态生成的验证码
    private String identifyCode;
    // 动态生成的验证码图片
    private ImageView img_code;
    /**
     * Created in initRes for this activity and told to suppress soft input on edit_sfz.
     */
    private KeyboardController idcKeyboardUtil;
    /**
     * Container that receives the flow-line view built in initRes.
     */
    private RelativeLayout layoutRelate;

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixlavik.intelligenceportal_gaochun.R.layout.login_bakpas_first);
        // initRes must run after setContentView, because every findViewById it makes looks in that
        // layout.
        initRes();
    }

    private void initRes() {
        // 标题
        text_title = (TextView) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.text_title);
        // 返回按钮
        btn_left = (RelativeLayout) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.btn_left);
        // 手机号或者邮箱
        edit_account = (EditText) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.edit_account);
        // 验证码
        edit_code = (EditText) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.edit_code);
        // 动态生成的验证码图片
        img_code = (ImageView) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.img_code);
        // 提交
        btn_next = (Button) findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.btn_next);
        // 流光线
        layoutRelate = (RelativeLayout) findViewById(com.galnovik.android.melridex.R.id.relate);
        // Looked up through this app's R class, while layoutRelate above is looked up through
        // another package's R class.
        edit_sfz = (EditText) findViewById(R.id.edit_sfz);

        idcKeyboardUtil = new KeyboardController(BackPasswordActivity.this);
        idcKeyboardUtil.suppressSoftInput(edit_sfz);
        AppLayoutHelper.getInstance();
        // Adds a flow line, built with argument 1 and the config from AppLayoutHelper, into
        // layoutRelate.
        layoutRelate.addView(FlowLineFactory.createFlowLine(this, 1,
                AppLayoutHelper.getLayoutConfig()));

        // Below, the captcha image is created first and getCode is read afterwards, the same order
        // onClick uses when refreshing, so identifyCode tracks the image on screen.
        text_title.setText("找回密码");
        // 提交
        btn_next.setOnClickListener(this);
        // 返回按钮
        btn_left.setOnClickListener(this);
        // 点击验证码图片重新获取验证码
        img_code.setOnClickListener(this);
        // 动态生成了验证码图片，并给img_code设置验证码图片
        img_code.setBackgroundDrawable(new BitmapDrawable(getResources(), CaptchaGenerator.getInstance()
                .createImage()));
        // 生成验证码 string
        identifyCode = CaptchaGenerator.getInstance().getCode();
    }

    @Override
    public void onClick(View v) {
        // Each case first asks ClickGuard.isRapidPost and does nothing when it reports a rapid
        // repeat tap.
        switch (v.getId()) {
        // 返回
            case com.ixlavik.intelligenceportal_gaochun.R.id.btn_left:
                if (!ClickGuard.isRapidPost()) {
                    finish();
                }
                break;
            // 提交
            case com.ixlavik.intelligenceportal_gaochun.R.id.btn_next:
                // Returning here skips both validation and the request, so a tap flagged as rapid
                // neither validates nor sends.
                if (ClickGuard.isRapidPost()) {
                    return;
                }
                // sendBackPassword receives the raw account text, and reads the same field again
                // to choose sendType.
                if (checkAccount()) {
                    sendBackPassword(edit_account.getText().toString());
                }
                break;
            // 点击验证码图片重新获取验证码
            case com.ixlavik.intelligenceportal_gaochun.R.id.img_code:
                if (!ClickGuard.isRapidPost()) {
                    // Regenerates the captcha. identifyCode is replaced as well, so a code typed
                    // for the old image no longer matches in checkAccount.
                    img_code
                            .setBackgroundDrawable(new BitmapDrawable(
                                    getResources(),
                                    com.ixlavik.intelligenceportal.utils.CaptchaGenerator.getInstance()
                                            .createImage()));
                    identifyCode = com.ixlavik.intelligenceportal.utils.CaptchaGenerator.getInstance()
                            .getCode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostHandle(int type, Object obj, boolean isSuccess, int tag) {
        // Base handling runs first; mPopupDialog and mHandler are inherited from BaseActivity.
        super.onPostHandle(type, obj, isSuccess, tag);

        // The progress dialog opened by sendBackPassword is closed on every response, successful
        // or not.
        if (null != mPopupDialog && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        // A failed request only dismisses the dialog; no toast is shown for it.
        if (isSuccess) {
            switch (type) {
            // 注册邮箱或者手机发验证码的返回状态
                case 40:
                    // The response to request 40 is a JSONObject. optInt gives 0 when resultFlag
                    // is absent, which leads to the "user does not exist" toast.
                    JSONObject res = (JSONObject) obj;
                    int resultFlag = res.optInt("resultFlag");
                    String userId = res.optString("userId");
                    // realNameState is passed on as "userstatus". On the email screen, "0" makes
                    // the ID field visible and required.
                    String userstatus = res.optString("realNameState");
                    // Only responses with tag 0 are handled; any other tag falls through to break.
                    if (tag == 0) {
                        // 找回密码成功
                        if (resultFlag == 1) {
                            // 找回密码 输入验证码、邮箱地址或者手机号等
                            if (InputValidator.isEmail(edit_account.getText().toString())) {
                                // The account text picks the next screen. An email address opens
                                // BackPasswordEmailActivity and a phone number opens
                                // BackPasswordTelActivity, both with the account and the real-name
                                // state. Text matching neither starts nothing.
                                Intent intent = new Intent(BackPasswordActivity.this,
                                        BackPasswordEmailActivity.class);
                                intent.putExtra("account", edit_account.getText().toString());
                                intent.putExtra("userstatus", userstatus);
                                startActivity(intent);
                            } else if (InputValidator.isPhone(edit_account.getText().toString())) {
                                Intent intent2 = new Intent(BackPasswordActivity.this,
                                        BackPasswordTelActivity.class);
                                intent2.putExtra("account", edit_account.getText().toString());
                                intent2.putExtra("userstatus", userstatus);
                                startActivity(intent2);
                            }
                        }
                        // "用户不存在"
                        else if (resultFlag == 0) {
                            Toast.makeText(BackPasswordActivity.this, "用户不存在", Toast.LENGTH_LONG)
                                .show();
                        } else if (resultFlag == 2) {
                            // resultFlag 2 shows "user not verified". Any value other than 0, 1 or
                            // 2 shows the generic failure string resource.
                            Toast.makeText(BackPasswordActivity.this, "用户未认证", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(BackPasswordActivity.this,
                                    getResources().getString(R.string.login_backpassword_fail),
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 正式开始提交账号
     */
    private void sendBackPassword(String number) {
        // Shows the dialog only if it exists and is not already showing; onPostHandle dismisses
        // it.
        if (null != mPopupDialog && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> map = new HashMap<String, String>();
        // The account text is stored as the application's user ID before the request is sent.
        IpApplication.getInstance().setUserId(number);
        // sendType is "1" for an email address and "0" for a phone number. If neither matches, no
        // sendType key is put.
        if (InputValidator.isEmail(edit_account.getText().toString())) {
            map.put("sendType", "1");
        }

        else if (InputValidator.isPhone(edit_account.getText().toString())) {

            map.put("sendType", "0");
        }
        // idNumber is added only when the ID validates, and then in the form formatIdNumber
        // returns.
        if (InputValidator.isIdNumber(edit_sfz.getText().toString())) {
            map.put("idNumber", InputValidator.formatIdNumber(edit_sfz.getText().toString()));
        }
        // A new HttpRequestManager is made for each submit. Its response reaches onPostHandle
        // through mHandler as type 40.
        HttpRequestManager httpManger = new HttpRequestManager(this, mHandler, this);
        // send
        httpManger.sendEncryptedRequest(40, map);
    }

    /**
     * 对账号进行校验邮箱或者手机合法性
     */
    private boolean checkAccount() {
        // Checks run in this order: account present, ID present, captcha present, account is a
        // phone number, ID valid, captcha matches. Only the first failing check shows a toast. For
        // example, an empty account with a filled ID shows "please enter phone number" and returns
        // false.
        if (edit_account.getText() != null && !"".equals(edit_account.getText().toString())) {
            if ((edit_sfz.getText() != null) && (!"".equals(edit_sfz.getText().toString()))) {
                if (edit_code.getText() != null && !"".equals(edit_code.getText().toString())) {
                    if (!InputValidator.isPhone(edit_account.getText().toString())) {
                        Toast.makeText(this, "输入的内容不符合手机格式", Toast.LENGTH_LONG).show();
                    } else if (!InputValidator.isIdNumber(edit_sfz.getText().toString())) {
                        Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_LONG).show();
                    } else if (identifyCode.equalsIgnoreCase(edit_code.getText().toString())) {
                        // The captcha comparison ignores case, so typing "aB3k" matches a stored
                        // "AB3K".
                        return true;
                    } else {
                        Toast.makeText(this, "验证码输入有误", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        }

        // Every path except the matching captcha ends here.
        return false;
    }

}
