package com.galnovik.android.melridex.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.operate.setting.FeedbackOperate;

/** The user writes what he thinks of the cloud, and it goes to the server. */
public class CloudFeedbackActivity extends BaseHttpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_activity_setting_feedback);
        final FeedbackOperate operate = new FeedbackOperate(this);
        findViewById(R.id.btn_feedback).setOnClickListener(
                v -> operate.submit(((EditText) findViewById(R.id.edit_feedback)).getText().toString()));
    }

    @Override
    public void initMHandler() {
    }
}
