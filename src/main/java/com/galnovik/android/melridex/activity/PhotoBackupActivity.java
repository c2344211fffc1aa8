/*
 * Drives the photo backup screen: it loads the stored backup flags into two switches, requests the
 * image total through the shared AutobackupImageOperateFactory count operation, and turns taps
 * into changes on the BackupRealtime singleton, ActionDB rows and BackUpTask runs. Progress flows
 * the other way: while the activity is resumed, UploadBroadReceiver takes backup, upload and Wi-Fi
 * broadcasts and updates the circular progress bar, the sent and needed counters and the image
 * adapter. Count results reach the labels through mHandler messages. Server responses with operate
 * types 53 and 56 are routed to the factory's operations, which requestCount and onDestroy both
 * reset.
 */
package com.galnovik.android.melridex.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseAuthenticateActivity;
import com.galnovik.android.melridex.adapter.PhotoBackUpImageAdapter;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.http.base.MyService;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.model.DeviceInfo;
import com.galnovik.android.melridex.operate.autobackImage.CountOperate;
import com.galnovik.android.melridex.operate.factory.AutobackupImageOperateFactory;
import com.galnovik.android.melridex.task.images.BackUpTask;
import com.galnovik.android.melridex.task.images.BackupRealtime;
import com.galnovik.android.melridex.util.BackupUtils;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.CircleProgressBar;
import com.galnovik.android.melridex.widget.HeadBar;
import com.melridex.client.exception.MelridexServerException;
import com.melridex.client.model.Count;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片备份
 */
@SuppressLint("NewApi")
public class PhotoBackupActivity extends BaseAuthenticateActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static Integer BACKUP_START = 0;
    public static Integer BACKUP_ALL = 1;
    public static Integer BACKUP_SECTION = 2;

    CheckBox checkBoxAutoBak;
    CheckBox checkBoxMode;

    private HeadBar headBar;

    PhotoBackUpImageAdapter adapter;
    TextView totalCountView;
    /**
     * Label prefix for the total count, loaded from a string resource in onCreate; every total
     * update appends a number to it.
     */
    String jumpstr = null;
    private CircleProgressBar upProgressBar;
    private TextView needSend;
    private TextView countSend;
    private View sendinfoView;
    private TextView notsend;
    private int initGridViewBackgroundColor = 0xffb7aea7;

    /**
     * Image total shown after jumpstr; it starts from the "imgcount" intent extra and is replaced
     * when a Count arrives as handler message 2.
     */
    Integer totalcount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = MelridexContext.application;
        setContentView(R.layout.lw_activity_photo_backup);
        headBar = (HeadBar) this.findViewById(R.id.lw_headbar);
        headBar.getRightItem().setOnClickListener(this);
        upProgressBar = (CircleProgressBar)findViewById(R.id.lw_photo_upload_progress);
        upProgressBar.setSubtractLine(6);
        jumpstr = getString(R.string.lw_photo_back_totalcount);
        totalCountView = (TextView) this.findViewById(R.id.lw_backup_total_count);
        needSend = (TextView) findViewById(R.id.lw_photo_upload_needsend);
        countSend = (TextView) findViewById(R.id.lw_photo_upload_countsend);
        // 照片下方要发送信息总视图
        sendinfoView = findViewById(R.id.lw_photo_uploading_view);
        notsend = (TextView) findViewById(R.id.lw_back_image_not_send);
        // init must come after the view lookups above, because it attaches listeners to
        // upProgressBar and the switches and writes to notsend.
        init();

        String temp = this.getIntent().getStringExtra("imgcount");
        // A missing extra counts as zero; a non-numeric string makes Integer.valueOf throw
        // NumberFormatException out of onCreate.
        if (temp == null) {
            temp = "0";
        }
        totalcount = Integer.valueOf(temp);
        totalCountView.setText(new StringBuilder(jumpstr).append(totalcount));
    }

    // 广播接收者
    protected BroadcastReceiver backupImagesReceiver = new UploadBroadReceiver();

    @Override
    protected void onDestroy() {
        // Tears down the factory's shared operations, the same step requestCount takes before
        // binding them to this activity again.
        AutobackupImageOperateFactory.getInstance().destory();
        super.onDestroy();
    }

    /**
     * 页面初始化
     */
    public void init() {
        getResources()
                .getDimensionPixelSize(R.dimen.lw_photo_activity_gridview_height);
        // Broadcasts of type totalCount insert into this adapter and handler message 1 refreshes
        // it.
        adapter = new PhotoBackUpImageAdapter(this);
        adapter.clear();
        // 异步请求读取照片信息
        if (fromEntry) {
            requestCount();
        }

        findViewById(R.id.btnChoosePhoto).setOnClickListener(this);

        checkBoxAutoBak = (CheckBox) findViewById(R.id.switchAutobackup);
        checkBoxAutoBak.setOnClickListener(this);

        checkBoxMode = (CheckBox) findViewById(R.id.switchAutobackupMode);
        checkBoxMode.setOnClickListener(this);

        findViewById(R.id.lw_btn_view_videos).setOnClickListener(this);

        // Needs checkBoxAutoBak and checkBoxMode assigned above, otherwise setButtonCheck
        // dereferences null.
        setButtonCheck();

        notsend.setText(
                "需备份" + Integer.toString(BackupUtils.countNotSend(PhotoBackupActivity.this,true)) + "个");

        upProgressBar.setOnClickListener(this);
    }

    /**
     * 请求照片数
     */
    private void requestCount() {
        // Order matters: destroy drops the previous operations, setParams binds the factory to
        // this activity, and only then is the count operation fetched and given the handler that
        // will receive its result; the server reply comes back through onResponse with type 56.
        AutobackupImageOperateFactory.getInstance().destory();
        AutobackupImageOperateFactory.getInstance().setParams(this);
        CountOperate countOperate = AutobackupImageOperateFactory.getInstance().getBackupImageCountOperate();
        countOperate.setParams(true,new String[]{"images"});
        countOperate.setOperateObject(getmHandler());
        countOperate.requestCount();
    }

    /**
     * Syncs both switches with the stored flags. Auto backup is on only when the value equals "1"
     * ignoring case, and then the mode and choose-photo rows are also shown; the off branch does
     * not hide them. Wi-Fi-only mode is on for "1" and also when nothing is stored yet (null), so
     * it defaults to on.
     */
    public void setButtonCheck() {
        // 自动备份图片检查
        String autoSt = ActionDB.getBackUpMeta(PhotoBackupActivity.this,
                MelridexConst.AUTO_BACKUP_IMAGE);
        if ("1".equalsIgnoreCase(autoSt)) {
            checkBoxAutoBak.setChecked(true);
            setVisibility(true);
        } else {
            checkBoxAutoBak.setChecked(false);
        }
        // 自动备份图片模式检查
        String img_only_wify = ActionDB.getBackUpMeta(PhotoBackupActivity.this,
                MelridexConst.AUTO_BACKUP_IMAGE_ONLY_WIFY);
        if (img_only_wify == null) {
            checkBoxMode.setChecked(true);
        } else if ("1".equalsIgnoreCase(img_only_wify)) {
            checkBoxMode.setChecked(true);
        } else {
            checkBoxMode.setChecked(false);
        }
    }

    /**
     * Shows or hides the four auto-backup rows together, both the top and bottom copies of the
     * mode and choose-photo buttons.
     */
    public void setVisibility(boolean isOpenAutoBackup) {
        if (isOpenAutoBackup) {
            findViewById(R.id.btnAutoBackupMode).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.btnChoosePhoto).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.btnAutoBackupMode_bottom).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.btnChoosePhoto_bottom).setVisibility(
                    View.VISIBLE);
        } else {
            findViewById(R.id.btnAutoBackupMode).setVisibility(
                    View.GONE);
            findViewById(R.id.btnChoosePhoto).setVisibility(
                    View.GONE);
            findViewById(R.id.btnAutoBackupMode_bottom).setVisibility(
                    View.GONE);
            findViewById(R.id.btnChoosePhoto_bottom).setVisibility(
                    View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so broadcasts sent while
        // the screen is in the background are not seen; the pair must stay balanced or
        // unregisterReceiver throws IllegalArgumentException.
        IntentFilter backupImages = new IntentFilter();
        backupImages.addAction("com.galnovik.android.backup.images");
        backupImages.addAction("com.galnovik.android.uploading");
        backupImages.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        backupImages.addAction("com.galnovik.android.wifi.close.notice");
        registerReceiver(backupImagesReceiver, backupImages);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(backupImagesReceiver);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dropped when there is no network or no SD card, as decided by check().
        if (!check()) {
            return;
        }
        switch (requestCode) {
            // 2010 is the request code used when onClick starts GridViewFolderActivity.
            case 2010:
                try {
                    // Expects the chosen folders as a String array under "data"; without it
                    // nothing is saved or started.
                    if (data != null && data.hasExtra("data")) {
                        String[] datas = data.getStringArrayExtra("data");

                        // 保存用户所选择文件夹信息
                        ActionDB.updateBackUpMeta(PhotoBackupActivity.this,
                                "album", datas);
                        BackupRealtime.getInstance().setNeedBackup(true);

                        // 手工触发备份过程
                        MyService myService = MelridexContext.application
                                .getOperationService().get();
                        // Each chosen folder is handed to the operation service through addNotify.
                        for (String s : datas) {
                            myService.addNotify(s);
                        }
                        boolean isAutoBackup =BackupRealtime.getInstance().isAutoBackupImage();
                        // When auto backup is off the user is told to press Start or enable auto
                        // backup, but BackUpTask.exec still runs in both cases.
                        if(!isAutoBackup){
                            Utils.MessageBox(PhotoBackupActivity.this, "您需要点击开始或者开启自动备份相册后，系统将开始备份。");
                        }
                        BackUpTask.exec();
                    }
                } catch (Exception e) {
                    // Any failure is only printed and logged; the picker result is then lost
                    // without telling the user.
                    e.printStackTrace();
                    MLog.e(getClass().getSimpleName(), "## create camera error : " + e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        final int resid = v.getId();
        // Only user types 0 and 1 get the full set of actions; any other type can only close the
        // screen with the head-bar button.
        if(MelridexContext.userType == 0 || MelridexContext.userType == 1){
            if (resid == R.id.lw_btn_view_videos) {
                Intent i = new Intent(this, BackupViewActivity.class);
                i.putExtra("type", "photo");
                startActivity(i);
            } else if (resid == R.id.btnChoosePhoto) {
                if (check()) {
                    Intent intent = new Intent(PhotoBackupActivity.this,
                            GridViewFolderActivity.class);
                    intent.putExtra("flag", 2010);
                    startActivityForResult(intent, 2010);
                }
            } else if (resid == R.id.switchAutobackup) {// 自动备份图片检查
                // The checkbox has already toggled when onClick runs, so isChecked() is the new
                // state. Turning on sets the auto and need-backup flags, stores "1" and starts a
                // run; turning off clears only the auto flag and stores "0", leaving needBackup as
                // it was.
                if (checkBoxAutoBak.isChecked()) {
                    BackupRealtime.getInstance().setAutoBackupImage(true);
                    BackupRealtime.getInstance().setNeedBackup(true);
                    ActionDB.updateBackUpMeta(PhotoBackupActivity.this,
                            MelridexConst.AUTO_BACKUP_IMAGE, "1");
                    BackUpTask.exec();
                } else {
                    BackupRealtime.getInstance().setAutoBackupImage(false);
                    ActionDB.updateBackUpMeta(PhotoBackupActivity.this,
                            MelridexConst.AUTO_BACKUP_IMAGE, "0");
                }
            } else if (resid == R.id.switchAutobackupMode) {// 自动备份图片模式检查
                // Mirrors the Wi-Fi-only switch into BackupRealtime and ActionDB as "1" or "0"; no
                // backup run is started here.
                if (checkBoxMode.isChecked()) {
                    BackupRealtime.getInstance().setAutoBackupImageOnlyWify(true);
                    ActionDB.updateBackUpMeta(PhotoBackupActivity.this,
                            MelridexConst.AUTO_BACKUP_IMAGE_ONLY_WIFY, "1");
                } else {
                    BackupRealtime.getInstance().setAutoBackupImageOnlyWify(false);
                    ActionDB.updateBackUpMeta(PhotoBackupActivity.this,
                            MelridexConst.AUTO_BACKUP_IMAGE_ONLY_WIFY, "0");
                }
            } else if (resid == R.id.lw_head_btn_right) {
                finish();
            } else if(resid == R.id.lw_photo_upload_progress) {
                // The progress ring works as a Start/Pause button whose state is its inner label.
                // The pending count comes back as a String and is parsed; taps do nothing when it
                // is 0 or less. Example: with 5 pending and label "开始", a tap enables backup,
                // relabels "暂停" and runs the task; a second tap clears both flags and relabels
                // "开始" without touching BackUpTask. Any label other than "开始", a percentage
                // included, takes the pause branch.
                int needNotBackup = Integer.valueOf(BackupUtils.getImageNeedBackCount(PhotoBackupActivity.this));
                if(needNotBackup>0){
                    //当前为 开始状态
                    if("开始".equalsIgnoreCase(upProgressBar.getInnerView().getText().toString())){
                        BackupRealtime.getInstance().setAutoBackupImage(true);
                        BackupRealtime.getInstance().setNeedBackup(true);
                        upProgressBar.setInnerViewText("暂停");
                        BackUpTask.exec();
                    }else{
                        BackupRealtime.getInstance().setAutoBackupImage(false);
                        BackupRealtime.getInstance().setNeedBackup(false);
                        upProgressBar.setInnerViewText("开始");
                    }
                }
            }
        } else {
            if (resid == R.id.lw_head_btn_right) {
                finish();
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the three rows keep their space in the layout while
     * offline.
     */
    public void setButtomState(Boolean isOnline) {

        if (isOnline) {
            findViewById(R.id.btnChoosePhoto).setVisibility(View.VISIBLE);
            findViewById(R.id.btnAutoBackup).setVisibility(View.VISIBLE);
            findViewById(R.id.btnAutoBackupMode).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.btnChoosePhoto).setVisibility(View.INVISIBLE);
            findViewById(R.id.btnAutoBackup).setVisibility(View.INVISIBLE);
            findViewById(R.id.btnAutoBackupMode).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 进度条是发送状态时显示信息视图，否则隐藏
     */
    private void isUploading(boolean isUpload) {
        // Exactly one of the info view and the total label is visible at a time. When upload stops
        // the ring goes back to zero, and a percentage label such as "42%" becomes the done
        // string, while "开始" or "暂停" labels are left as they are.
        sendinfoView.setVisibility(isUpload ? View.VISIBLE : View.GONE);
        totalCountView.setVisibility(isUpload ? View.GONE : View.VISIBLE);
        if (!isUpload) {
            upProgressBar.setProgress(0.0f);
            TextView t = upProgressBar.getInnerView();
            if (t.getText().toString().matches("\\d+%")) {
                t.setText(R.string.lw_photo_upload_done);
            }
        }
    }

    @SuppressLint({ "CutPasteId", "HandlerLeak" })
    @Override
    public void initMHandler() {
        // Message what 5 carries a ready value for the total label, 1 refreshes the adapter, and 2
        // carries a Count whose images field is narrowed to int and replaces totalcount. Case 2
        // falls through into default, which only breaks.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 5:
                        totalCountView.setText(new StringBuilder(jumpstr).append(String.valueOf(msg.obj)));
                        break;
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        Count count = (Count) msg.obj;
                        totalcount = (int) count.images;
                        totalCountView.setText(new StringBuilder(jumpstr).append(totalcount));
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Works on a copy, so reordering never changes the adapter. The tapped item moves to the
        // front: tapping position 2 of [a,b,c,d] opens the detail screen with [c,a,b,d]; a
        // position past the end keeps the order, and an empty list opens nothing.
        List<Details> list = new ArrayList<Details>(adapter.getList());
        if (list.size() == 0) {
            return;
        }
        if (position <= list.size() - 1) {
            Details de = list.remove(position);
            list.add(0, de);
        }
        Intent intent = new Intent(this, CloudFileDetailActivity.class);
        intent.putParcelableArrayListExtra("files", (ArrayList) list);
        intent.putExtra("showBottomTools", false);
        startActivity(intent);
    }

    @Override
    public void finish() {
        // When the screen was not reached from the entry flow and a user id is known,
        // EntryActivity is started first with the id and user type; setting fromEntry keeps a
        // second finish call from starting it again.
        if (!fromEntry && userid != null && !"".equalsIgnoreCase(userid)) {
            Intent intent = new Intent(this, EntryActivity.class);
            intent.putExtra("userid", userid);
            intent.putExtra("userType", MelridexContext.userType);
            startActivity(intent);
            fromEntry = true;// 是否进入返回页面
        }

        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets finished, from the base class, to the opposite of fromEntry, then forces
        // fromEntry to true before finish(), so the EntryActivity jump in finish() is skipped on
        // Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromEntry) {
                finished = false;// 是否关闭所有页面
            } else {
                finished = true;
            }
            fromEntry = true;// 是否进入返回页面
            finish();
            return true;
        }
        // Only the back key is consumed here; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResponse(int operateType, Bundle pre, boolean succ, String content, Object object,
            MelridexServerException r) {
        // Type 53 goes to the factory's show operation and 56 to its count operation; every
        // response, routed or not, is then passed to the base class.
        switch (operateType) {
            case 53:
                AutobackupImageOperateFactory.getInstance().getBackupImageShowOperate().onResponse(operateType,pre,succ,content,object,r);
                break;
            case 56:
                AutobackupImageOperateFactory.getInstance().getBackupImageCountOperate().onResponse(operateType,pre,succ,content,object,r);
                break;
            default:
                break;
        }
        super.onResponse(operateType, pre, succ, content, object, r);
    }

    @Override
    protected void configEnd(boolean succ, DeviceInfo devices, MelridexServerException e) {
        super.configEnd(succ, devices, e);
        // After a successful config with flag 18 the count is requested with mHandler as target
        // and flag moves to 53, so a repeat of the same callback does not request again. Unlike
        // requestCount, the factory's current operations are reused without a reset.
        if(succ && flag == 18){
            CountOperate countOperate = AutobackupImageOperateFactory.getInstance().getBackupImageCountOperate();
            countOperate.setParams(false,new String[]{"images"});
            countOperate.setOperateObject(mHandler);
            countOperate.requestCount();
            flag = 53;
        }
    }

    /**
     * Non-static inner class, so it can update this activity's views and adapter directly.
     */
    public class UploadBroadReceiver extends BroadcastReceiver {

        public UploadBroadReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Backup broadcasts carry a "type": "count" marks the start and gives the number to
            // send, "progress" updates the sent and needed counters, "totalCount" adds one Details
            // at the front unless the adapter already has it, "finish" requests a fresh total and
            // resets to Start, and any other type only resets. A missing type throws
            // NullPointerException at equalsIgnoreCase.
            if (action.equals("com.galnovik.android.backup.images")) {// 进度条控件
                String type = (String) intent.getSerializableExtra("type");
                Integer count = (Integer) intent.getSerializableExtra("count");// 图片总数
                if (type.equalsIgnoreCase("count")) {// 开始时
                    isUploading(true);
                    upProgressBar.setInnerViewText("暂停");
                    needSend.setText(Integer.toString(count));
                } else if (type.equalsIgnoreCase("progress")) {// 发送中
                    // A missing imagesSend extra shows as 0.
                    Integer imagesSend = intent.getIntExtra("imagesSend", 0);
                    countSend.setText(Integer.toString(imagesSend));
                    needSend.setText(Integer.toString(count));
                } else if (type.equalsIgnoreCase("totalCount")) {
                    Details detail = (Details) intent.getSerializableExtra("detail");
                    adapter.setShowAnima(false);
                    adapter.setNotifyOnChange(true);
                    if (!adapter.hasDetails(detail)) {
                        adapter.insert(0, detail);
                    }
                } else if (type.equalsIgnoreCase("finish")) {// 结束后
                    requestCount();
                    isUploading(false);
                    upProgressBar.setInnerViewText("开始");
                } else {
                    isUploading(false);
                    upProgressBar.setInnerViewText("开始");
                }
            } else if(action.equals("com.galnovik.android.uploading")) {
                // Percentages are applied only while auto backup is on and only when larger than
                // the current value, so the ring never moves back during a run: at 0.4, an extra
                // of 0.3 is ignored and 0.55 is shown. With auto backup off the ring resets and
                // the info view hides.
                if(BackupRealtime.getInstance().isAutoBackupImage()){
                    if(intent.hasExtra("imgPro")){//上传未完成，百分比进度
                        double countPrc = intent.getDoubleExtra("imgPro", 0);
                        float imgPro = Double.valueOf(countPrc).floatValue();
                        if(imgPro>upProgressBar.getProgress()){
                            upProgressBar.setProgress(imgPro);
                        }
                    }
                } else{
                    upProgressBar.setProgress(0.0f);
                    isUploading(false);
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)){
                // Acts only while auto backup is on. When Wi-Fi reports enabled, a need-backup
                // flag is set and exec(true) runs 2000 ms later on a Handler bound to the main
                // thread, where onReceive runs; disabling, disabled and unknown states reset the
                // progress view instead.
                if(BackupRealtime.getInstance().isAutoBackupImage()){//判断用户是否自动备份
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                    if(WifiManager.WIFI_STATE_ENABLED == state){//若当前wifi的状态是开启，则启动进行任务调度
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BackupRealtime.getInstance().setNeedBackup(true);
                                BackUpTask.exec(true);
                            }
                        },2000);
                    } else {
                        upProgressBar.setProgress(0.0f);
                        isUploading(false);
                    }
                }
            } else if("com.galnovik.android.wifi.close.notice".equals(action)){//没有开启wifi将不允许备份提示
                String type = (String)intent.getSerializableExtra("type");
                // Only notices with type "image" show the mobile-data warning; a null or other
                // type is ignored.
                if(type == null || !"image".equals(type))return;
                Utils.MessageBox(PhotoBackupActivity.this, "已禁用2G/3G/4G网络下备份");
            }
        }
    }

    /**
     * True only when network and SD card are both present; it gates opening the folder picker and
     * handling its result.
     */
    public boolean check() {
        return !Utils.hasNoNet(this) && !Utils.hasNoSdcard(this);
    }

}
