/*
 * Dialog-styled screen that asks whether to leave the current account and carries an NFC Tag from
 * its intent. Confirming clears the stored user id, turns off UserPrefs.testEnabled and opens
 * RegisterNfcActivity with the same Tag. Cancelling just closes this screen.
 */
package com.ixlavik.intelligenceportal;

import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.newregister.RegisterNfcActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal_gaochun.R;

public class ExitActivity extends BaseActivity implements View.OnClickListener {
    private TextView msgText;
    private Button leftBtn, rightBtn;
    private Tag tagFromIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_tip_dialog);
        msgText = (TextView) findViewById(R.id.dialog_message);
        leftBtn = (Button) findViewById(R.id.left_btn);
        rightBtn = (Button) findViewById(R.id.right_btn);
        // Null when the starter put no "tag" extra; the value is forwarded unchanged either way.
        tagFromIntent = (Tag) getIntent().getParcelableExtra("tag");
        msgText.setText("不是当前帐户，是否退出？");
        leftBtn.setText("确定");
        rightBtn.setText("取消");
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_btn:
            // ExitActivity stays open beneath RegisterNfcActivity, because only the cancel button
            // calls finish.
            IpApplication.getInstance().setUserId("");
            UserPrefs.testEnabled = false;
            Intent intent = new Intent(this, RegisterNfcActivity.class);
            intent.putExtra("tag", tagFromIntent);
            startActivity(intent);
            break;
        case R.id.right_btn:
            finish();
            break;

        default:
            break;
        }
    }

}
