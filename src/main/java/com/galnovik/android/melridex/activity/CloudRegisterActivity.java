package com.galnovik.android.melridex.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.operate.login.RegisterOperate;
import com.melridex.client.exception.MelridexServerException;

/** A new account on the cloud server: name, password twice and the agreement accepted. */
public class CloudRegisterActivity extends BaseHttpActivity {
    private RegisterOperate operate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_activity_register);
        operate = new RegisterOperate(this);
        findViewById(R.id.btn_submit).setOnClickListener(v -> operate.register(text(R.id.username),
                text(R.id.password), text(R.id.repassword)));
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onResponse(int action, Bundle extras, boolean success, String msg, Object obj,
            MelridexServerException e) {
        operate.onResponse(action, extras, success, msg, obj, e);
    }

    @Override
    public void initMHandler() {
    }
}
