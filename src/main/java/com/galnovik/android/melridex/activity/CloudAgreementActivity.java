package com.galnovik.android.melridex.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galnovik.android.melridex.R;

/** The cloud's user agreement. */
public class CloudAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_activity_agreement_layout);
    }
}
