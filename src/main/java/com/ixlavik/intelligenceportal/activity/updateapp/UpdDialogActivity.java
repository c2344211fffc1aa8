/*
 * Presents an update prompt built from the launching intent's url, remark, versionName and
 * upgradeFlag extras. initView shows one of two button rows depending on the flag. onClick either
 * starts the download service with the url and opens the progress screen, or simply closes. The
 * back key is swallowed, so only the buttons end the prompt.
 */
package com.ixlavik.intelligenceportal.activity.updateapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;
import com.ixlavik.intelligenceportal.services.DownLoadNewAppSer;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.InnerScrollView;
import com.ixlavik.intelligenceportal_gaochun.R;

/****************************************************************
 * offer dialog,including 3 kind buttons to select
 **********************************************************************/
public class UpdDialogActivity extends BaseActivity implements OnClickListener {

    private Button leftButton;
    private Button rightButton;
    private Button confirmBtn;
    private ProgressBar mProgress;
    private TextView messageTV;
    private InnerScrollView scrollView;
    private TextView title;
    private String url;
    private String remark;
    private String versionName;
    private String upgradeFlag;
    private LinearLayout layoutMandatory;
    private LinearLayout layoutNormal;

    public static boolean interceptFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatedialog);
        url = getIntent().getStringExtra("url");
        remark = getIntent().getStringExtra("remark");
        versionName = getIntent().getStringExtra("versionName");
        upgradeFlag = getIntent().getStringExtra("upgradeFlag");
        // String formatting would print a null version as the word null in the title, so it falls
        // back to empty.
        if (versionName == null) {
            versionName = "";
        }
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(com.galtaria.webserver.R.id.dialog_title);
        messageTV = (TextView) findViewById(R.id.dialog_message);
        leftButton = (Button) findViewById(R.id.left_btn);
        rightButton = (Button) findViewById(R.id.right_btn);
        scrollView = (InnerScrollView) findViewById(R.id.scroll);
        
        layoutMandatory = (LinearLayout) findViewById(R.id.bottom_btn_layout);
        layoutNormal = (LinearLayout) findViewById(R.id.bottom_2btn_layout);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        
        // Only the exact string 1 selects the mandatory row; null, empty or any other value gives
        // the two-button row. INVISIBLE rather than GONE keeps the hidden row's space in the
        // layout.
        if(upgradeFlag!=null && upgradeFlag.equals("1")){
            layoutNormal.setVisibility(View.INVISIBLE);
            layoutMandatory.setVisibility(View.VISIBLE);
        }else{
            layoutNormal.setVisibility(View.VISIBLE);
            layoutMandatory.setVisibility(View.INVISIBLE);
        }

        // Caps the release-notes area at the updatemaxheight dimension, so long notes scroll
        // inside it instead of stretching the dialog.
        scrollView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.updatemaxheight));

        leftButton.setText(getResources().getString(R.string.UpdDialog_update));
        rightButton.setText(getResources().getString(R.string.UpdDialog_next_update));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // versionName fills the placeholder in the UpdDialog_find string.
        title.setText(getResources().getString(R.string.UpdDialog_find, versionName));
        messageTV.setText(remark);

    }

    /*****************************************************************
     * 3 type of buttons function;
     *****************************************************************/

    @Override
    public void onClick(View paramView) {
        // Any click for which ClickGuard.isFastClick returns true is dropped entirely, before the
        // button is even identified.
        if (!ClickGuard.isFastClick()) {
            switch (paramView.getId()) {
            case R.id.left_btn:
                // Starts the download service with the url, opens the progress screen, and
                // finishes this prompt so it does not stay beneath the progress screen;
                // confirm_btn runs the same three steps.
                Intent intent1 = new Intent(UpdDialogActivity.this, DownLoadNewAppSer.class);
                intent1.putExtra("url", url);
                startService(intent1);
                startActivity(new Intent(UpdDialogActivity.this, DownloadProgressDialog.class));
                finish();
                break;
            case R.id.right_btn:
                // The later option only closes the prompt; nothing is downloaded or saved.
                finish();
                break;
            
            case R.id.confirm_btn:
                Intent intent2 = new Intent(UpdDialogActivity.this, DownLoadNewAppSer.class);
                intent2.putExtra("url", url);
                startService(intent2);
                startActivity(new Intent(UpdDialogActivity.this, DownloadProgressDialog.class));
                finish();
                break;    
            }
        }
    }

    /**
     * Left empty, so the back key neither closes the prompt nor passes the event on, and the user
     * has to choose a button.
     */
    @Override
    public void onBackPressed() {
    }

}
