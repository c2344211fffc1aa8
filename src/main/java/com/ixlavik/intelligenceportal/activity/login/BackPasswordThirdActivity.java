/*
 * Third and last step of password recovery: the user types a new password twice, and after local
 * checks it is sent to the server as request 41. The reply's resultFlag decides between a success
 * toast followed by navigation and a failure toast. On success the next screen depends on
 * UserPrefs loggedIn: AuthorityNetActivity for a logged-in user, LoginActivity otherwise. The
 * progress dialog from BaseActivity is shown before sending and dismissed when the result arrives.
 */
package com.ixlavik.intelligenceportal.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal.utils.flow.AppLayoutHelper;
import com.ixlavik.intelligenceportal.utils.flow.FlowLineFactory;
import com.ixlavik.intelligenceportal_extends.authority.AuthorityNetActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 第三步
 * 
 */
public class BackPasswordThirdActivity extends BaseActivity implements OnClickListener {
    private TextView text_title;

    private RelativeLayout btn_left;

    private EditText edit_password;

    private EditText edit_repassword;

    private Button btn_done;

    private String smsIdCode;

    private HttpRequestManager httpManger;

    private RelativeLayout layoutRelate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backpassword_third);
        smsIdCode = getIntent().getStringExtra("smsIdCode");
        httpManger = new HttpRequestManager(this, mHandler, this);
        initRes();
    }

    private void initRes() {
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_repassword = (EditText) findViewById(R.id.edit_repassword);
        btn_done = (Button) findViewById(R.id.btn_done);
        layoutRelate = (RelativeLayout) findViewById(com.galnovik.android.melridex.R.id.relate);

        AppLayoutHelper.getInstance();
        // Flow line for position 3, matching the 2 used by BackPasswordTelActivity.
        layoutRelate.addView(FlowLineFactory
                .createFlowLine(this, 3, AppLayoutHelper.getScreenWidth()));
        text_title.setText("找回密码");
        btn_left.setOnClickListener(this);
        btn_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (!ClickGuard.isRapidPost()) {
                    finish();
                }
                break;
            case R.id.btn_done:
                // Quick repeat taps, as judged by ClickGuard.isRapidPost, are ignored, and the
                // request goes out only once checkAll passes.
                if (!ClickGuard.isRapidPost()) {
                    if (checkAll()) {
                        sendResetPassword();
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
        // The dialog is dismissed before the result is examined, whether the request succeeded or
        // not.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (operateId) {
                case 41:
                    if (code == 0) {
                        JSONObject json = (JSONObject) resultEntity;
                        int isSuccess2 = json.optInt("resultFlag");
                        // Only resultFlag 1 counts as success; a missing flag reads as 0 through
                        // optInt and leads to the failure toast.
                        if (isSuccess2 == 1) {
                            Toast.makeText(this, "密码修改成功", Toast.LENGTH_LONG).show();
                            Intent intent = null;
                            // This activity is not finished after navigating, so it stays on the
                            // back stack.
                            if (UserPrefs.getInstance(this).loggedIn) {
                                intent = new Intent(this, AuthorityNetActivity.class);
                            } else {
                                intent = new Intent(this, LoginActivity.class);
                            }
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "密码修改失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Checks in order and shows a toast for the first failure only: empty password, empty
     * confirmation, password shorter than 6 characters, then a mismatch. For example, 12345 with
     * 12345 fails the length check, while 123456 with 123457 reaches the mismatch toast. Only the
     * first field is length-checked, because the equality test covers the second.
     */
    private boolean checkAll() {
        boolean isAll = false;
        if (edit_password.getText() == null || "".equals(edit_password.getText().toString())) {
            Toast.makeText(this, "请输入输入密码", Toast.LENGTH_LONG).show();
        }
        else if (edit_repassword.getText() == null
                || "".equals(edit_repassword.getText().toString())) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
        }else if (edit_password.getText().toString().length() < 6) {
            Toast.makeText(this, getResources().getString(R.string.password_format_wrong), Toast.LENGTH_LONG).show();
        }
        else if (edit_password.getText().toString()
                .equals(edit_repassword.getText().toString())) {
            isAll = true;
        } else {
            Toast.makeText(this, "输入的密码不一致", Toast.LENGTH_LONG).show();
        }
        return isAll;
    }

    private void sendResetPassword() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("password", edit_password.getText().toString());
        // Logs BackPasswordActivity's class name followed by the current user id under the
        // LOGIN_RESET_PASSWORD tag; the password is not part of the log text.
        LogUtil.debug("LOGIN_RESET_PASSWORD",
                BackPasswordActivity.class.getName() + IpApplication.getInstance().getCurrentUserId());
        // Request 41 carries only the new password parameter.
        httpManger.sendEncryptedRequest(41, paramMap);
    }
}
