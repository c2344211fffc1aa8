/*
 * Screen for video backup settings: two checkboxes persist automatic video backup and Wi-Fi-only
 * mode to ActionDB and mirror them into the BackupRealtime singleton, while buttons let the user
 * pick videos to back up or view backed-up ones. The total count starts from the "videocount"
 * extra and is refreshed by requestCount, whose reply reaches onResponse under event id 57 and is
 * posted to mHandler as message 2. While resumed, a broadcast receiver drives the circular
 * progress bar and sent/pending counters and restarts backup when Wi-Fi comes on. Picked videos
 * return through onActivityResult with request code 2011, are queued, and BackUpTask runs.
 */
package com.galnovik.android.melridex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.http.base.MyService;
import com.galnovik.android.melridex.model.Details;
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

/**
 * 视频自动备份 Video auto backup
 * 
 */
public class VideoBackUpActivity extends BaseHttpActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static Integer BACKUP_START = 0;
	public static Integer BACKUP_ALL = 1;
	public static Integer BACKUP_SECTION = 2;

	private HeadBar headBar;
	private TextView backtxt;
	private View btnViewVideos;
	private int initGridViewBackgroundColor = 0xffb7aea7;
	CheckBox checkBox, checkBoxMode;
	/**
	 * Total shown after jumpstr; set from the intent extra in onCreate and overwritten when a
	 * count reply arrives.
	 */
	int videocount = 0;

	private View sendinfoView;
	private TextView needSend;
	private TextView countSend;
	private TextView notsend;
	private Boolean expand = false;
	/**
	 * Prefix text for the total count line.
	 */
	String jumpstr = null;
	private CircleProgressBar upProgressBar;
	/**
	 * Last per-file progress value taken from an uploading broadcast.
	 */
	private int _pro = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_video_backup);

        headBar = (HeadBar) findViewById(R.id.lw_headbar);
        btnViewVideos = findViewById(R.id.lw_btn_view_videos);
        upProgressBar = (CircleProgressBar) findViewById(R.id.lw_video_upload_progress);
        upProgressBar.setSubtractLine(6);

        backtxt = (TextView) findViewById(R.id.lw_backup_view_txt);

		headBar.getRightItem().setOnClickListener(this);
		btnViewVideos.setOnClickListener(this);

		// jumpstr and totalCountView are assigned before init() so both exist by the time the
		// count reply started there is handled.
		jumpstr = getString(R.string.lw_video_back_totalcount);
		totalCountView = (TextView) findViewById(R.id.lw_backup_total_count);
		needSend = (TextView) findViewById(R.id.lw_video_upload_needsend);
		countSend = (TextView) findViewById(R.id.lw_video_upload_countsend);
		sendinfoView = findViewById(R.id.lw_video_uploading_view);
		notsend = (TextView) findViewById(R.id.lw_back_image_not_send);
		// init must run after notsend and the other views are found, since it writes to them and
		// to the checkboxes.
		init();

		// Integer.valueOf throws NumberFormatException when the "videocount" extra is absent
		// (null) or not a whole number.
		videocount = Integer.valueOf(getIntent().getStringExtra("videocount"));
		totalCountView.setText(new StringBuilder(jumpstr).append(videocount));
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Same call requestCount makes before reconfiguring the shared factory with this activity.
        AutobackupImageOperateFactory.getInstance().destory();
    }

	/**
	 * Starts the count request, wires click listeners, restores both switch states and shows the
	 * pending count from BackupUtils.countNotSend(this, false) as 需备份N个.
	 */
	public void init() {
		getResources().getDimensionPixelSize(R.dimen.lw_photo_activity_gridview_height);

		requestCount();

		findViewById(R.id.btnChoosePhoto).setOnClickListener(this);
		checkBox = ((CheckBox) findViewById(R.id.switchAutobackup));
		checkBox.setOnClickListener(this);
		checkBoxMode = ((CheckBox) findViewById(R.id.switchAutobackupMode));
		checkBoxMode.setOnClickListener(this);

		setButtonCheck();
		notsend.setText("需备份" + Integer.toString(BackupUtils.countNotSend(this, false)) + "个");

		upProgressBar.setOnClickListener(this);
	}

	/**
	 * The factory is reset and then given this activity, so its count operation reports back to
	 * onResponse; event id 57 is the value onResponse matches, and the params name the "videoes"
	 * count.
	 */
	private void requestCount() {
		AutobackupImageOperateFactory.getInstance().destory();
		AutobackupImageOperateFactory.getInstance().setParams(VideoBackUpActivity.this);
		CountOperate backupImageCountOperate = AutobackupImageOperateFactory.getInstance()
				.getBackupImageCountOperate();
		backupImageCountOperate.setEventId(57);
		backupImageCountOperate.setParams(true, new String[]{"videoes"});
		backupImageCountOperate.setOperateObject(getmHandler());
		backupImageCountOperate.requestCount();
	}

	/**
	 * Auto backup is checked only when the stored value is "1" (case-insensitive). Wi-Fi-only is
	 * checked unless a non-null value other than "1" is stored, so it defaults to checked when
	 * nothing is stored. Only the checked auto-backup case calls setVisibility(true); unchecked
	 * leaves the layout's own visibility.
	 */
	public void setButtonCheck() {

		if ("1".equalsIgnoreCase(ActionDB.getBackUpMeta(this, MelridexConst.AUTO_BACKUP_VIDEO))) {
			checkBox.setChecked(true);
			setVisibility(true);
		} else {
			checkBox.setChecked(false);
		}

		String pp = ActionDB.getBackUpMeta(this, MelridexConst.AUTO_BACKUP_VIDEO_ONLY_WIFY);

		if (pp != null && !"1".equalsIgnoreCase(pp)) {
			checkBoxMode.setChecked(false);
		} else {
			checkBoxMode.setChecked(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the receiver only touches views while
		// the screen is in the foreground; the two calls must stay paired, as unregisterReceiver
		// throws for a receiver that isn't registered.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galnovik.android.backup.videos");
		filter.addAction("com.galnovik.android.uploading");
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction("com.galnovik.android.wifi.close.notice");
		registerReceiver(backupVideosReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(backupVideosReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			switch (requestCode) {
			case 2011:

				// Only request 2011 is handled; the picker returns paths in the "data"
				// string-array extra. Non-empty picks are stored under "video", backup is flagged
				// as needed, each path goes to the operation service's addNotify, and
				// BackUpTask.exec runs; a message box is shown first when auto video backup is
				// off.
				if (data != null && data.hasExtra("data")) {
					String[] videos = data.getStringArrayExtra("data");
					if (videos.length > 0) {
						ActionDB.updateBackUpMeta(this, "video", videos);
						BackupRealtime.getInstance().setNeedBackup(true);

						MyService service = MelridexContext.application.getOperationService().get();

						for (String path : videos) {
							service.addNotify(path);
						}
						
						if (!BackupRealtime.getInstance().isAutoBackupVideo()) {
							Utils.MessageBox(VideoBackUpActivity.this, "您需要点击开始或者开启自动备份视频后，系统将开始备份。");
						}
						BackUpTask.exec();
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(getClass().getSimpleName(),
					"## create camera error : " + (e.getMessage() == null ? "none error message" : e.getMessage()));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only user types 0 and 1 get the full set of actions; other types can only close the
		// screen with the header's right button.
		if (MelridexContext.userType == 0 || MelridexContext.userType == 1) {
			if (id == R.id.lw_btn_view_videos) {
                Intent videoIntent=new Intent(VideoBackUpActivity.this, BackupViewActivity.class);
                videoIntent.putExtra("type", "video");
				startActivity(videoIntent);
			} else if (id == R.id.btnChoosePhoto) {
				// The picker opens only when check() finds both a network and an SD card.
				if (check()) {
					Intent videoSelect = new Intent(VideoBackUpActivity.this, GridViewFolderActivity.class);
					videoSelect.putExtra("flag", 2011);
					startActivityForResult(videoSelect, 2011);
				}

			} else if (id == R.id.switchAutobackup) {
				// isChecked already holds the new state inside the click listener. Checking
				// enables auto backup, flags backup as needed, persists "1" and runs BackUpTask;
				// unchecking disables it and persists "0" with no other call.
				if (checkBox.isChecked()) {
					BackupRealtime.getInstance().setAutoBackupVideo(true);
					BackupRealtime.getInstance().setNeedBackup(true);
					ActionDB.updateBackUpMeta(this, MelridexConst.AUTO_BACKUP_VIDEO, "1");
					BackUpTask.exec();
				} else {
					BackupRealtime.getInstance().setAutoBackupVideo(false);
					ActionDB.updateBackUpMeta(this, MelridexConst.AUTO_BACKUP_VIDEO, "0");
				}
			} else if (id == R.id.switchAutobackupMode) {
				if (checkBoxMode.isChecked()) {
					BackupRealtime.getInstance().setAutoBackupVideoOnlyWify(true);
					ActionDB.updateBackUpMeta(this, MelridexConst.AUTO_BACKUP_VIDEO_ONLY_WIFY, "1");
				} else {
					BackupRealtime.getInstance().setAutoBackupVideoOnlyWify(false);
					ActionDB.updateBackUpMeta(this, MelridexConst.AUTO_BACKUP_VIDEO_ONLY_WIFY, "0");
				}
			} else if(id == R.id.lw_head_btn_right){
			    finish();
            }else if (R.id.lw_video_upload_progress == id) {
				// Tapping the ring does nothing while getVideoNeedBackCount is 0. Otherwise the
				// label decides: 开始 turns backup on, sets 暂停 and runs BackUpTask; any other label,
				// a percentage included, turns auto video backup and the need-backup flag off and
				// sets 开始.
				if (BackupUtils.getVideoNeedBackCount(this) > 0) {
					String action = upProgressBar.getInnerView().getText().toString();
					if ("开始".equalsIgnoreCase(action)) {
						BackupRealtime.getInstance().setAutoBackupVideo(true);
						BackupRealtime.getInstance().setNeedBackup(true);
						upProgressBar.setInnerViewText("暂停");
						BackUpTask.exec();
					} else {
						BackupRealtime.getInstance().setAutoBackupVideo(false);
						BackupRealtime.getInstance().setNeedBackup(false);
						upProgressBar.setInnerViewText("开始");
					}
				}
			}
		} else if(id == R.id.lw_head_btn_right){
            finish();
        }
	}

	/**
	 * The SD card check only runs when there is a network.
	 */
	public boolean check() {
		if (Utils.hasNoNet(this)) {
			return false;
		}
		if (Utils.hasNoSdcard(this)) {
			return false;
		}
		return true;
	}

	/**
	 * Uses GONE for the choose and mode rows; unlike setButtomState it leaves the auto backup rows
	 * alone.
	 */
	public void setVisibility(boolean flag) {
		if (flag) {
			findViewById(R.id.btnAutoBackupMode).setVisibility(View.VISIBLE);
			findViewById(R.id.btnChoosePhoto).setVisibility(View.VISIBLE);
			findViewById(R.id.btnAutoBackupMode_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.btnChoosePhoto_bottom).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btnAutoBackupMode).setVisibility(View.GONE);
			findViewById(R.id.btnChoosePhoto).setVisibility(View.GONE);
			findViewById(R.id.btnAutoBackupMode_bottom).setVisibility(View.GONE);
			findViewById(R.id.btnChoosePhoto_bottom).setVisibility(View.GONE);
		}
	}

	/**
	 * Uses INVISIBLE, so hidden rows keep their layout space, and also covers the auto backup
	 * rows.
	 */
	public void setButtomState(Boolean flag) {
		if (flag) {
			findViewById(R.id.btnChoosePhoto).setVisibility(View.VISIBLE);
			findViewById(R.id.btnAutoBackup).setVisibility(View.VISIBLE);
			findViewById(R.id.btnAutoBackupMode).setVisibility(View.VISIBLE);
			findViewById(R.id.btnAutoBackup_top).setVisibility(View.VISIBLE);
			findViewById(R.id.btnAutoBackup_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.btnChoosePhoto_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.btnAutoBackupMode_bottom).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btnChoosePhoto).setVisibility(View.INVISIBLE);
			findViewById(R.id.btnAutoBackup).setVisibility(View.INVISIBLE);
			findViewById(R.id.btnAutoBackupMode).setVisibility(View.INVISIBLE);
			findViewById(R.id.btnAutoBackup_top).setVisibility(View.INVISIBLE);
			findViewById(R.id.btnAutoBackup_bottom).setVisibility(View.INVISIBLE);
			findViewById(R.id.btnChoosePhoto_bottom).setVisibility(View.INVISIBLE);
			findViewById(R.id.btnAutoBackupMode_bottom).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * One receiver instance, so the object registered in onResume is the same one unregistered in
	 * onPause.
	 */
	protected BroadcastReceiver backupVideosReceiver = new UploadBroadReceiver();

    public class UploadBroadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// These broadcasts carry a "type" string and a "count" Integer; type must be present
			// since it is compared directly.
			if (action.equals("com.galnovik.android.backup.videos")) {
				String type = (String) intent.getSerializableExtra("type");
				Integer count = (Integer) intent.getSerializableExtra("count");
				// "count" shows the uploading panel with the pending count; "progress" updates
				// sent ("videosSend", default 0) and pending numbers; "totalCount" changes no
				// view; "finish" re-requests the total and resets; any other type just resets the
				// panel and label.
				if (type.equalsIgnoreCase("count")) {
					isUploading(true);
					needSend.setText(Integer.toString(count));
					upProgressBar.setInnerViewText("暂停");
				} else if (type.equalsIgnoreCase("progress")) {
					Integer sucCount = intent.getIntExtra("videosSend", 0);
					countSend.setText(Integer.toString(sucCount));
					needSend.setText(Integer.toString(count));
				} else if (type.equalsIgnoreCase("totalCount")) {
					intent.getSerializableExtra("detail");
				} else if (type.equalsIgnoreCase("finish")) {
					// 刷新备份文件数量
					requestCount();
					isUploading(false);
					upProgressBar.setInnerViewText("开始");
				} else {
					isUploading(false);
					upProgressBar.setInnerViewText("开始");
				}
			} else if ("com.galnovik.android.uploading".equals(action)) {
				// Per-file progress is applied only for Details with icon "bt_avi" and only when
				// above the bar's current value, so the ring never moves backward;
				// isUploading(false) zeroes it for the next run. With auto video backup off the
				// bar is reset instead.
				if (BackupRealtime.getInstance().isAutoBackupVideo()) {
					if (intent.hasExtra("detail")) {
						Details d = (Details) intent.getSerializableExtra("detail");
						if (d != null && "bt_avi".equals(d.getIcon())) {
							_pro = d.getProgress();
							if (_pro > upProgressBar.getProgress()) {
								upProgressBar.setProgress(_pro);
							}
						}
					}
				} else {
					upProgressBar.setProgress(0.0F);
					isUploading(false);
				}
			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				if (BackupRealtime.getInstance().isAutoBackupVideo()) {
					// With auto video backup on, Wi-Fi becoming enabled flags backup and posts
					// BackUpTask.exec(true) 2000 ms later on a new Handler; any other Wi-Fi state
					// resets the bar.
					final int i = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
					if (WifiManager.WIFI_STATE_ENABLED == i) {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								BackupRealtime.getInstance().setNeedBackup(true);
								BackUpTask.exec(true);
							}
						}, 2000);
					} else {
						upProgressBar.setProgress(0.0F);
						isUploading(false);
					}
				}
			} else if ("com.galnovik.android.wifi.close.notice".equals(action)) {
				// Only notices whose "type" extra is "video" show the message box here.
				if ("video".equals(intent.getStringExtra("type"))) {
					Utils.MessageBox(VideoBackUpActivity.this, "已禁用2G/3G/4G网络下备份");
				}
			}
		}
	}

	/**
	 * Swapped with the uploading panel by isUploading and updated by the count handler.
	 */
	TextView totalCountView;

	/**
	 * true shows the sending panel and hides the total; false reverses that, zeroes the ring and
	 * replaces a percentage label such as "42%" with lw_photo_upload_done, while a label like 开始
	 * is kept.
	 */
	private void isUploading(boolean b) {
		sendinfoView.setVisibility(b ? View.VISIBLE : View.GONE);
		totalCountView.setVisibility(!b ? View.VISIBLE : View.GONE);
		if (!b) {
			upProgressBar.setProgress(0.0F);
			TextView innerView = upProgressBar.getInnerView();
			if (innerView.getText().toString().matches("\\d+%")) {
				innerView.setText(R.string.lw_photo_upload_done);
			}
		}
	}

	/**
	 * Only event 57 is handled: a successful Count reply is forwarded to mHandler as message 2,
	 * where the total is updated.
	 */
	@Override
	public void onResponse(int eventId, Bundle b, boolean isSuccess, String error, Object response,
			MelridexServerException exception) {
		switch (eventId) {
		case 57:
			if (isSuccess && response != null && response instanceof Count) {
				Count count = (Count) response;
				Message msg = mHandler.obtainMessage(2, count);
				mHandler.sendMessage(msg);
			}
			break;
		}
	}

	/**
	 * Required by the OnItemClickListener interface; does nothing.
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }

	@Override
	public void initMHandler() {
		// Message 2 carries the Count from onResponse; its videoes value is narrowed to int and
		// appended to jumpstr, so 12 shows jumpstr followed by 12.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					Count c = (Count) msg.obj;
					videocount = (int) c.videoes;
					totalCountView.setText(new StringBuilder(jumpstr).append(videocount));
					break;
				}
			}
		};
	}

}
