package com.galnovik.android.melridex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;

/** About the cloud: its name and version, and the way to its user agreement. */
public class CloudAboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_activity_about_layout);
        ((TextView) findViewById(R.id.app_info)).setText(getString(R.string.app_name) + " "
                + MelridexContext.mSystemInfo.getVersion());
        findViewById(R.id.lw_agreement).setOnClickListener(new AgreementClickListener(this));
    }

    /**
     * Click handler that opens the agreement screen and leaves the about screen open beneath it.
     */
    static class AgreementClickListener
        implements View.OnClickListener
    {
        final CloudAboutActivity activity;

        AgreementClickListener(CloudAboutActivity activity)
        {
            this.activity = activity;
        }

        public void onClick(View view)
        {
            Intent intent = new Intent(this.activity, CloudAgreementActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
