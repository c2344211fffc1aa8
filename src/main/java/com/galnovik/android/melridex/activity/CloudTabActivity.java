package com.galnovik.android.melridex.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.operate.upload.UploadDialog;

/**
 * The cloud files in tabs: the file list and the transfer list, with an upload button between
 * them that opens the upload menu; the file list's action bar lies at the bottom of this screen.
 */
public class CloudTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAB_FILE = "file";
    private static final String TAB_TRANSFER = "transfer";

    TabHost tabHost;
    UploadDialog uploadDialog;
    private View bottomTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_activity_cloud_tab);
        bottomTools = findViewById(R.id.llBottomTools);
        tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec(TAB_FILE).setIndicator(TAB_FILE)
                .setContent(new Intent(this, CloudFileActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(TAB_TRANSFER).setIndicator(TAB_TRANSFER)
                .setContent(new Intent(this, TransferActivity.class)));
        tabHost.setCurrentTabByTag(TAB_FILE);
        uploadDialog = new UploadDialog(this);
        uploadDialog.create();
        ((RadioGroup) findViewById(R.id.main_tab)).setOnCheckedChangeListener(this);
        findViewById(R.id.radioUpload).setOnClickListener(new CloudTabUploadClickListener(this));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioFile) {
            tabHost.setCurrentTabByTag(TAB_FILE);
        } else if (checkedId == R.id.radioTransfer) {
            tabHost.setCurrentTabByTag(TAB_TRANSFER);
            displayBottomTools(false);
        }
    }

    /** The action bar of the file list (delete, link, rename, move, download). */
    public View getBottomToolsView() {
        return bottomTools;
    }

    /** Shows the action bar while files are being picked, and the tabs otherwise. */
    public void displayBottomTools(boolean show) {
        bottomTools.setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_tab).setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
