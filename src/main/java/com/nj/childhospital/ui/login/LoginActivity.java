/*
 * Logs a user in with a phone number and password, and opens the registration and password-reset
 * screens with request codes 100 and 200. initViews binds both inputs and sends all three
 * clickable views to the single onClick, which branches on the view id. A login tap validates the
 * inputs and sends a request whose reply is parsed into GetreistermynjBean and handled by
 * LoginCallback with the same phone and password. A successful registration result copies its
 * phone and password extras into the inputs.
 */
package com.nj.childhospital.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetReisterappParam;
import com.nj.childhospital.bean.GetreistermynjBean;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.PhoneValidator;

public class LoginActivity extends CHBaseActivity implements View.OnClickListener {

    EditText phoneInput;
    EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_activity_login);
		setTitleRes(R.string.ch_login);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The request codes are how onActivityResult tells results apart; only 100 is acted on
		// there.
		if (viewId == R.id.txt_register) {
			startActivityForResult(new Intent(this, RegisterActivity.class), 100);
		} else if (viewId == R.id.txt_forget) {
			startActivityForResult(new Intent(this, ForgetPasswordActivity.class), 200);
		} else if (viewId == R.id.btn_login) {
            String phone = phoneInput.getText().toString();
            String password = passwordInput.getText().toString();
            // Validation stops at the first problem: empty phone, then phone format, then empty
            // password, so only one toast appears per tap.
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(getBaseContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!PhoneValidator.isValidPhone(phone)) {
                Toast.makeText(getBaseContext(), "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(getBaseContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            GetReisterappParam param = GetReisterappParam.build(phone, password);
            executeRequest(new HttpRequest.RequestBuilder().setParam(param)
                    .setBeanClass(GetreistermynjBean.class)
                    .setCallback(new LoginCallback(this,this, phone, password))
                    .build());
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from registration prefills the form; cancelled results and anything
        // from the reset screen (200) leave the inputs as they are.
        if (requestCode == 100 && resultCode == RESULT_OK) {//register
            String phone = data.getStringExtra("phone");
            String password = data.getStringExtra("password");
            phoneInput.setText(phone);
            passwordInput.setText(password);
        }
        // super runs for every result, including the ones this method ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onClick reads phoneInput and passwordInput, so these assignments must have run before the
     * login button can be used.
     */
    @Override
    public final void initViews() {
        super.initViews();
        findViewById(R.id.txt_register).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.txt_forget).setOnClickListener(this);
        // In this layout the phone field has the id txt_name.
        phoneInput = (EditText)findViewById(R.id.txt_name);
        passwordInput = (EditText)findViewById(R.id.txt_password);
    }
}
