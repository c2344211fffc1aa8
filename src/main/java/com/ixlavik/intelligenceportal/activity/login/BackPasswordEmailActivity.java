/*
 * This is the second step for an account recognised as an email address. It takes the account and
 * real-name state from the first step, shows the account in a hint, and asks for the verification
 * code. When the state is "0", it also asks for the ID card number. checkAll validates these
 * fields and sendSMSAndRealname posts request type 507 with them. onPostHandle then reads retflag
 * to open BackPasswordThirdActivity with the entered code, or to show an error toast.
 */
package com.ixlavik.intelligenceportal.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 输入验证码、邮箱地址
 */
public class BackPasswordEmailActivity extends BaseActivity implements View.OnClickListener {
    // 标题
    private TextView text_title;
    // 返回按钮
    private RelativeLayout btn_left;
    // 输入验证码
    private EditText edit_code;
    // 提交
    private Button btn_next;
    /**
     * Built once in onCreate and reused for every submit.
     */
    private HttpRequestManager httpManger;
    // 邮箱
    private TextView text_email;
    /**
     * Real-name state from the first step. "0" makes the ID field visible, required and sent.
     */
    private String userstatus;
    private EditText edit_sfz;
    private String account;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backpassword_second_email);
        // Both extras are read before initRes, because the email hint is formatted with account.
        account = getIntent().getStringExtra("account");
        userstatus = getIntent().getStringExtra("userstatus");
        httpManger = new HttpRequestManager(this, mHandler, this);

        initRes();
        // Visibility is set after initRes, since edit_sfz is only looked up there.
        if ("0".equals(userstatus)) {
            edit_sfz.setVisibility(View.VISIBLE);
        } else {
            edit_sfz.setVisibility(View.GONE);
        }
    }

    private void initRes() {
        // 标题
        text_title = (TextView) findViewById(R.id.text_title);
        // 返回按钮
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        // 邮箱号码
        text_email = (TextView) findViewById(R.id.text_email);
        // 输入验证码
        edit_code = (EditText) findViewById(R.id.edit_code);
        edit_sfz = (EditText) findViewById(R.id.edit_sfz);
        // 提交
        btn_next = (Button) findViewById(R.id.btn_next);

        text_title.setText("输入验证码");
        // account is substituted into the backpassword_email_hint string resource.
        text_email.setText(getString(R.string.backpassword_email_hint, account));
        btn_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回按钮
            case R.id.btn_left:
                // Back finishes the activity directly, with no ClickGuard check.
                finish();
                break;
            // 提交
            case R.id.btn_next:
                if (checkAll()) {
                    sendSMSAndRealname();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPostHandle(int type, Object obj, boolean isSuccess, int tag) {
        super.onPostHandle(type, obj, isSuccess, tag);
        // The progress dialog is closed on every response, successful or not.
        if (null != mPopupDialog && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (type) {
            // 校验验证码
                case 507:
                    if (tag == 0) {
                        JSONObject res = (JSONObject) obj;
                        // optInt gives 0 for a missing retflag, which shows the wrong-code toast.
                        // Values other than 0, 1 and 2 show nothing.
                        int retflag = res.optInt("retflag");
                        if (retflag == 1) {
                            // 重设密码，获取输入的验证码
                            Intent intent3 = new Intent(BackPasswordEmailActivity.this,
                                    BackPasswordThirdActivity.class);
                            // Only the entered code is put in the intent, not the account or the
                            // ID.
                            intent3.putExtra("smsIdCode", edit_code.getText().toString());
                            startActivity(intent3);
                        } else if (retflag == 0) {
                            Toast.makeText(BackPasswordEmailActivity.this, "验证码不正确", Toast.LENGTH_LONG)
                                .show();
                        } else if (retflag == 2) {
                            Toast.makeText(BackPasswordEmailActivity.this, "身份证帐号不一致", Toast.LENGTH_LONG)
                                .show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private boolean checkAll() {
        if (edit_code.getText() != null && !"".equals(edit_code.getText().toString())) {
            // The ID checks apply only when userstatus is "0". For any other state, including null
            // when the extra was missing, a non-empty code is enough.
            if ("0".equals(userstatus) && (edit_sfz.getText() == null || "".equals(edit_sfz.getText().toString()))) {
                Toast.makeText(this, "请输入实名身份证", Toast.LENGTH_LONG).show();
            } else if ("0".equals(userstatus) && (!InputValidator.isIdNumber(edit_sfz.getText().toString()))) {
                Toast.makeText(this, "身份证输入格式不正确", Toast.LENGTH_LONG).show();
            } else {
                return true;
            }
        } else {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    private void sendSMSAndRealname() {
        if (null != mPopupDialog && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> map = new HashMap<String, String>();
        // The code and realnameState are always sent. idNumber is the raw field text when the
        // state is "0", and an empty string otherwise.
        map.put("smsIdCode", edit_code.getText().toString());
        if ("0".equals(userstatus)) {
            map.put("idNumber", edit_sfz.getText().toString());
        } else {
            map.put("idNumber", "");
        }
        // sendType is fixed to "1", the value the first step sends for email accounts.
        map.put("sendType", "1");
        map.put("realnameState", userstatus);
        // 校验验证码及实名信息
        httpManger.sendEncryptedRequest(507, map);
    }

}
