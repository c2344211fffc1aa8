package com.nj.childhospital.ui.login;

import android.app.AlertDialog;
import android.view.View;

import com.nj.childhospital.R;

final class AgreementLinkListener implements View.OnClickListener {
    final RegisterActivity activity;

    AgreementLinkListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity).setTitle("用户注册协议").setMessage(R.string.ch_register_agreement)
                .setPositiveButton("确定", null).show();
    }
}
