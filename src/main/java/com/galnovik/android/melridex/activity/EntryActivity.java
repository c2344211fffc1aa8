/*
 * Shows the cloud home screen: a storage-usage ring, backup counts per category, and tiles that
 * open the sync, backup, share and app-data screens. onCreate picks the watermark and button
 * visibility from MelridexContext. onResume redraws cached counts, or shows the wait dialog, and
 * then calls initRemoteData. When request 18 succeeds and flag is 18, configEnd rebuilds the
 * factory's CountOperate and asks it for counts, and onResponse case 56 hands the reply back to
 * that operate. Message 2 on mHandler carries a Count, which is cached and drawn by
 * setViewDataByCount.
 */
package com.galnovik.android.melridex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseAuthenticateActivity;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.model.DeviceInfo;
import com.galnovik.android.melridex.operate.autobackImage.CountOperate;
import com.galnovik.android.melridex.operate.factory.AutobackupImageOperateFactory;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.CircleProgressBar;
import com.galnovik.android.melridex.widget.HeadBar;
import com.melridex.client.exception.MelridexServerException;
import com.melridex.client.model.Count;

public class EntryActivity extends  BaseAuthenticateActivity implements View.OnClickListener{
    private ViewGroup toolsContainer;
    /**
     * Last Count received through message 2. It stays null until the first result arrives, and
     * lets onResume redraw at once instead of showing the wait dialog.
     */
    Count cacheCount = null;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always shows the toast, since now minus 0 is far above 2000.
     */
    private long exitTime=0;
    @Override
    protected void onResume() {
        super.onResume();
        // Cached counts are drawn at once; otherwise the wait dialog is shown, and the isShowing
        // check avoids showing it twice. initRemoteData runs in both cases, so counts are
        // refreshed on every resume.
        if (cacheCount != null) {
            setViewDataByCount(cacheCount);
        } else {
            if (!waitDialog.isShowing()) {
                waitDialog.show();
            }
        }
        initRemoteData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_activity_main);

        // User types 0 and 1 hide the watermark and register tips, and any other value shows them.
        // onClick uses the same split to ignore every tile except the register button.
        if (MelridexContext.userType==1 || MelridexContext.userType == 0) {
            findViewById(R.id.lw_watermark).setVisibility(View.GONE);
            findViewById(R.id.lw_register_user_tips).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lw_watermark).setVisibility(View.VISIBLE);
            findViewById(R.id.lw_register_user_tips).setVisibility(View.VISIBLE);
        }

        toolsContainer = (ViewGroup) findViewById(R.id.llToolsContainer);
        fromEntry = true;
        initTools();
        initEntryList();
    }

    private void initEntryList() {
        // The smart flag is set to 1 here, before the getIsSmart check below reads it.
        MelridexContext.mServerInfo.setIsSmart(1);
        // The contacts and SMS buttons, each with its separator line, are shown only when the
        // server flag equals exactly 1; any other value hides both.
        if(MelridexContext.mServerInfo.getEnableContacts()==1){
            findViewById(R.id.btnAddressSync).setVisibility(View.VISIBLE);
            findViewById(R.id.btnAddressSyncLine).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.btnAddressSync).setVisibility(View.GONE);
            findViewById(R.id.btnAddressSyncLine).setVisibility(View.GONE);   
        }
        if(MelridexContext.mServerInfo.getEnableSms()==1){
            findViewById(R.id.btnSmsSync).setVisibility(View.VISIBLE);
            findViewById(R.id.btnSmsSyncLine).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.btnSmsSync).setVisibility(View.GONE);
            findViewById(R.id.btnSmsSyncLine).setVisibility(View.GONE);   
        }
        HeadBar headBar = (HeadBar) findViewById(R.id.lw_headbar);
        if (MelridexContext.mServerInfo.getIsSmart() == 1) {
            headBar.setShowRightItem(false);
        } else {
            headBar.getRightItem().setText("设置");
            headBar.getRightItem().setOnClickListener(this);
            findViewById(R.id.lw_appdata_container).setVisibility(View.GONE);
        }
        // When the login came from LOGIN_FROM_LOGIN, the left header item is hidden. onKeyDown
        // tests the same condition to turn back presses into a double-press exit.
        if(MelridexContext.mSystemInfo.getLoginFromType() == MelridexConst.LOGIN_FROM_LOGIN){
            headBar.getLeftItem().setVisibility(View.GONE);
        }
    }

    // 初始化工具tool按钮容器
    private void initTools() {

        // 监听容器内子元素点击事件
        for (int i = 0; i < toolsContainer.getChildCount(); i++) {
            View toolChild = toolsContainer.getChildAt(i);

            // 这里必须判断是ViewGroup，因为有可能是分割线view
            if (toolChild instanceof ViewGroup) {
                toolChild.setOnClickListener(this);
            }
        }
        // These four app-data tiles all lead to CloudAppdataActivity, and the register button
        // opens the external register page; both cases are resolved by id in onClick.
        findViewById(R.id.lw_archives_content).setOnClickListener(this);
        findViewById(R.id.lw_report_contener).setOnClickListener(this);
        findViewById(R.id.lw_aptitude_contener).setOnClickListener(this);
        findViewById(R.id.lw_gov_info_contener).setOnClickListener(this);
        
        findViewById(R.id.lw_btn_oregister).setOnClickListener(this);
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initMHandler() {
        // Only message 2 is handled; any other what value is ignored.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 2:// 统计笔数返回
                    // msg.obj is cast to Count without a check. It is stored before drawing so
                    // that onResume can redraw it later.
                    Count count = (Count) msg.obj;
                    cacheCount = count;
                    setViewDataByCount(count);
                    break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The register button is checked before the userType filter, so users outside types 0 and
        // 1 can still reach it. It starts another app's activity by explicit package and class
        // name. If startActivity throws, for example because that app is absent, the error is
        // printed, a toast is shown and finish() is skipped.
        if(id == R.id.lw_btn_oregister){
            try {
                Intent intent = new Intent();
                intent.setClassName("com.ixlavik.intelligenceportal","com.ixlavik.intelligenceportal.activity.newregister.RegisterUserActivity");
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "无法打开注册页面", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Every tile below answers only for user types 0 and 1.
        if (MelridexContext.userType != 0
                && MelridexContext.userType != 1) {
            return;
        }
        if (id == R.id.btnGotoCloud) {
            Log.e("link status is:",MelridexContext.mApi.getSession().isLinked()?"true":"false");
            Intent rightIntent = new Intent(this, CloudTabActivity.class);
            startActivity(rightIntent);
        } else if (id == R.id.btnAddressSync) {//通讯录同步
            Intent rightIntent = new Intent(this, ContactsActivity.class);
            rightIntent.putExtra("fromEntry", true);
            startActivity(rightIntent);
        } else if(id==R.id.btnPhotoSync) {//智能照片备份
            TextView countView = (TextView) findViewById(R.id.backupImageCount);
            CharSequence count = countView.getText();
            Intent rightIntent = new Intent(this, PhotoBackupActivity.class);
            rightIntent.putExtra("fromEntry", true);
            // Only the digits of the count label are passed on, so a label such as "12 items"
            // becomes "12". Before any Count has been drawn, the label's layout text supplies the
            // digits.
            rightIntent.putExtra("imgcount", count.toString().replaceAll("\\D", ""));
            startActivity(rightIntent);
        } else if (id == R.id.btnSmsSync) {//短信同步
            Intent rightIntent = new Intent(this, SmsSyncActivity.class);
            startActivity(rightIntent);
        }else if(id == R.id.btnVideoSync){//视频备份
            Intent rightIntent = new Intent(this, VideoBackUpActivity.class);
            TextView countView = (TextView) findViewById(R.id.backupVideoCount);
            CharSequence count = countView.getText();
            rightIntent.putExtra("fromEntry", true);
            rightIntent.putExtra("videocount", count.toString().replaceAll("\\D", ""));
            startActivity(rightIntent);
        }else if (id == R.id.btnMyShare) {
            Intent rightIntent = new Intent(this, MyShareActivity.class);
            startActivity(rightIntent);
        } else if (id == R.id.lw_head_btn_right) {
            Intent rightIntent;
            // With the smart flag at 1 the right header item opens CloudTabActivity, otherwise
            // CloudSettingActivity, both with a slide-in-from-right animation.
            if (MelridexContext.mServerInfo.getIsSmart() == 1) {
                rightIntent = new Intent(this, CloudTabActivity.class);
            } else {
                rightIntent = new Intent(this, CloudSettingActivity.class);
            }
            startActivity(rightIntent);
            overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
        }else if (id == R.id.lw_archives_content || R.id.lw_report_contener == id
                || R.id.lw_aptitude_contener == id || R.id.lw_gov_info_contener == id) {
            Intent rightIntent = new Intent(this, CloudAppdataActivity.class);
            rightIntent.putExtra("fromEntry", true);
            // infokey carries the clicked tile's resource id, so one activity serves all four
            // app-data tiles.
            rightIntent.putExtra("infokey", id);
            startActivity(rightIntent);
        }
    }

    @Override
    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    public MyApplication getmApplication() {
        return mApplication;
    }

    @Override
    public void onResponse(int requestId, Bundle data, boolean success, String message, Object request,
            MelridexServerException melridexServerException) {

        // Request 18 ends the cloud link: it closes the wait dialog and runs configEnd. Request 56
        // is parsed by the count operate. Every request id, handled or not, then reaches
        // super.onResponse.
        switch (requestId) {

        case 18:
            // cloud link后续处理
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }

            configEnd(success, MelridexContext.mDevice, melridexServerException);
            // Cleared after configEnd has used it, so super.onResponse receives false for request
            // 18 whatever the server returned.
            success = false;
            break;


        case 56:// 一体机统计资料笔数
            // The shared operate is taken from the factory singleton and pointed at this
            // activity's handler before it parses the reply.
            CountOperate backupImageCountOperate = AutobackupImageOperateFactory.getInstance().getBackupImageCountOperate();
            backupImageCountOperate.setOperateObject(getmHandler());
            backupImageCountOperate.onResponse(requestId, data, success, message, request, melridexServerException);
            break;
        }
        super.onResponse(requestId, data, success, message, request, melridexServerException);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The factory singleton is reset when the activity goes away; configEnd also resets it
        // before each new count request.
        AutobackupImageOperateFactory.getInstance().destory();
    }

    @Override
    protected void configEnd(boolean success, DeviceInfo serverInfo, MelridexServerException melridexServerException) {
        // The base handling runs first. A failed link stops here, and the inherited flag must be
        // 18 for counts to be requested.
        super.configEnd(success, serverInfo, melridexServerException);
        if (!success) {
            return;
        }

        if (flag == 18) {
                /* 一体机统计笔数 */
            {
                // The factory is destroyed and then rebound to this activity, so the operate is
                // fresh. It is configured with true and an empty array and given mHandler before
                // requestCount; its reply is handed back in onResponse case 56.
                AutobackupImageOperateFactory.getInstance().destory();
                AutobackupImageOperateFactory.getInstance().setParams(this);
                CountOperate backupImageCountOperate = AutobackupImageOperateFactory.getInstance().getBackupImageCountOperate();
                backupImageCountOperate.setParams(true, new String[0]);
                backupImageCountOperate.setOperateObject(mHandler);
                backupImageCountOperate.requestCount();
                }
        }
    }

    @Override
    protected void showUserData(DeviceInfo serverInfo) {
        if (serverInfo != null) {
            CircleProgressBar fillCircleProgressbar = (CircleProgressBar) findViewById(R.id.lw_cloud_use_progress);
            fillCircleProgressbar.setSubtractLine(6);
            // Usage percent is currentSize*100/spaceSize, so 512 of 2048 gives 25.0. Any nonzero
            // usage below 0.01% is raised to 0.01 so the ring is not drawn as empty.
            float value = Double.valueOf(serverInfo.getCurrentSize() * 100.0 / serverInfo.getSpaceSize()).floatValue();
            if (value < 0.01f && serverInfo.getCurrentSize() > 0) {
                value = 0.01f;
            }
            fillCircleProgressbar.setProgress(value);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fillCircleProgressbar.getInnerView().getLayoutParams();
            params.bottomMargin = 20;
            fillCircleProgressbar.getInnerView().setLayoutParams(params);
            fillCircleProgressbar.setInnerViewColor(Color.rgb(0x33, 0x33, 0x33));
            fillCircleProgressbar.setInnerViewText("已使用");
            ((TextView) findViewById(R.id.lw_cloud_use_percent)).setText(new StringBuilder().append(Utils.catFloatValue(value, 2)).append("%"));
            // Both sizes are cast to long before being formatted into readable strings.
            String used = Utils.getSize((long) serverInfo.getCurrentSize());
            String total = Utils.getSize((long) serverInfo.getSpaceSize());
            ((TextView) findViewById(R.id.usedStr)).setText(used);
            ((TextView) findViewById(R.id.totalStr)).setText(total);
        }
    }

    @Override
    public void end() {
        // finished is set before the base end() runs.
        finished = true;
        super.end();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only for LOGIN_FROM_LOGIN users on the back key-down. A press more than 2000 ms after
        // the last toast shows the toast again and records the time; a press within 2000 ms exits.
        // For example, presses at 10000 and 11500 exit, while presses at 10000 and 12500 show the
        // toast twice. Returning true consumes the press; all other keys go to super.
        if (MelridexContext.mSystemInfo.getLoginFromType() == MelridexConst.LOGIN_FROM_LOGIN
                && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if ((System.currentTimeMillis() - exitTime) > 2000){
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Utils.exitApp runs first, and System.exit(0) then ends the process.
                Utils.exitApp(this);
                System.exit(0);
            }
           return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills six count labels from the Count fields. Videos, images, files and shares are followed
     * by the lw_unit_ge string, and SMS and contacts by lw_unit_tiao.
     */
    final void setViewDataByCount(Count countObj) {
        ((TextView) findViewById(R.id.backupVideoCount)).setText(String.valueOf(countObj.videoes) + getResources().getString(R.string.lw_unit_ge));
        ((TextView) findViewById(R.id.backupImageCount)).setText(String.valueOf(countObj.images) + getResources().getString(R.string.lw_unit_ge));
        ((TextView) findViewById(R.id.backupSmsCount)).setText(String.valueOf(countObj.smses) + getResources().getString(R.string.lw_unit_tiao));
        ((TextView) findViewById(R.id.backupContactCount)).setText(String.valueOf(countObj.contacts) + getResources().getString(R.string.lw_unit_tiao));
        ((TextView) findViewById(R.id.filesCount)).setText(String.valueOf(countObj.files) + getResources().getString(R.string.lw_unit_ge));
        ((TextView) findViewById(R.id.lw_SharesCount)).setText(String.valueOf(countObj.shares) + getResources().getString(R.string.lw_unit_ge));
    }
}
