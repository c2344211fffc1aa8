/*
 * Shows the NFC swipe landing screen and checks on every return to the foreground whether the
 * device has an NFC adapter and whether it is on. onCreate binds the views, reads the stored tip
 * preference and fetches the default adapter. onResume then picks one of three outcomes: a closing
 * dialog when there is no adapter, a settings dialog when NFC is off and the preference is 0, or
 * the open-state text otherwise. Both ways out, the title-bar button and the back key, log a
 * module exit first.
 */
package com.ixlavik.intelligenceportal.activity.tool.swipe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * NFC刷一刷首页
 */
public class SwipeMainActivity extends BaseActivity implements OnClickListener {

    private RelativeLayout btn_left;
    private TextView text_title;
    private TextView textOpen;
    private TextView textFunTips;

    /**
     * nfc
     */
    NfcAdapter adapter;
    private SharedPreferences sp;
    /**
     * Read once from NFC_TIP_SHOW, defaulting to 0; only 0 lets onResume offer the settings
     * dialog, so any other stored value skips it even while NFC is off.
     */
    private int showTips;

    /**
     * popup
     */
    PopupWindow twoWindow;
    PopupWindow oneWindow;
    /**
     * Whichever dialog was built last, kept so onResume can close it before deciding again.
     */
    private Dialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipemain_new);
        sp = getSharedPreferences("spName", MODE_PRIVATE);
        text_title = (TextView) findViewById(R.id.text_title);
        textOpen = (TextView) findViewById(R.id.textOpen);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        textFunTips=(TextView) findViewById(R.id.textFunTips);
        text_title.setText("刷一刷");
        text_title.setTextColor(this.getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_tool));
        
        btn_left.setOnClickListener(this);
        showTips = sp.getInt("NFC_TIP_SHOW", 0);
        
        NfcManager manage = (NfcManager) getSystemService(Context.NFC_SERVICE);
        adapter = manage.getDefaultAdapter();
        
        // 设置刷一刷标题显示
         if(IpApplication.configMap.containsKey("shua_words")&&null != IpApplication.configMap.get("shua_words").getValue()){
         textFunTips.setText(IpApplication.configMap.get("shua_words").getValue());
         }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from system settings resumes this screen with the old dialog possibly still
        // open, so it is dismissed first and rebuilt only if NFC is still off; without this,
        // dialogs would stack up.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (adapter != null) {
            // Example: adapter present, NFC off, preference 0 gives the settings dialog and hides
            // textOpen; the same case with preference 1 shows textOpen.
            if (showTips == 0 && !adapter.isEnabled()) {
                makeDialogTips();
                textOpen.setVisibility(View.GONE);
            } else {
                textOpen.setVisibility(View.VISIBLE);
            }
        } else {
            textOpen.setVisibility(View.GONE);
            makeDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            // Logs leaving this module as an exit (false) before closing; onBackPressed logs the
            // same, so both exits are recorded.
            RecordManager.getInstance(this).addModuleInOrOut(false, "gjsha", "", "");
            finish();
            break;
        default:
            break;
        }
    }
    private void makeDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        tipDialog = dialog;
        // Touching outside does not close it, so its button is the only way out, and that button
        // also ends the activity.
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.swipe_tip_dialog_one, null);
        dialog.setContentView(view);

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        TextView textTips = (TextView) view.findViewById(R.id.textTips);
        btnOk.setText("确定");
        textTips.setText("您的手机不支持NFC功能");

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    private void makeDialogTips() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        tipDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.swipe_tip_dialog_two, null);
        dialog.setContentView(view);

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        Button btnCancel = (Button) view.findViewById(com.galnovik.android.melridex.R.id.btnCancel);
        TextView textTips = (TextView) view.findViewById(R.id.textTips);
        btnOk.setText("设置");
        btnCancel.setText("取消");
        textTips.setText("您还没有开启NFC功能，请先到“设置”中设置");

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the general system settings, not an NFC page; the activity stays alive, so
                // onResume checks the adapter again when the user returns.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
    
    @Override
    public void onBackPressed() {
    	RecordManager.getInstance(this).addModuleInOrOut(false, "gjsha", "", "");
    	super.onBackPressed();
    }
}
