/*
 * Settings screen that shows the user name, app version and notification switch, and fills in the
 * cache size asynchronously through `CacheTack` and `mHandler`. Clicks either open other
 * activities or run operates from `SettingOperateFactory`, which is bound to this activity in
 * `onCreate` and released in `onDestroy`. Every server response goes to the contacts operate and
 * the base class, and type 21 also goes to the upgrade operate.
 */
package com.galnovik.android.melridex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.common.SettingConst;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.interf.BaseOperate;
import com.galnovik.android.melridex.operate.factory.ContactsOperateFactory;
import com.galnovik.android.melridex.operate.factory.SettingOperateFactory;
import com.galnovik.android.melridex.operate.setting.QuitOperate;
import com.galnovik.android.melridex.task.setting.CacheTack;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

@SuppressLint({"HandlerLeak", "DefaultLocale"})
public class CloudSettingActivity extends BaseHttpActivity implements View.OnClickListener,BaseOperate {
	CheckBox switchMessageTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Destroying before setParams binds the factory's operates to this activity. This happens
		// before init so the clear-cache and upgrade clicks find them ready.
		SettingOperateFactory.getInstance().destory();
		SettingOperateFactory.getInstance().setParams(this);
		mApplication = MelridexContext.application;
		setContentView(R.layout.lw_activity_setting_main);
		init();
	}

	@Override
	protected void onDestroy() {
		SettingOperateFactory.getInstance().destory();
		super.onDestroy();
	}

	public void init() {
		((TextView) this.findViewById(R.id.lw_setting_user_name))
				.setText(MelridexContext.mDevice.getUserName());

		((TextView) this.findViewById(R.id.lw_version)).setText("V"
				+ this.getResources().getString(R.string.version));
		switchMessageTip = (CheckBox) this
				.findViewById(R.id.switchMessageTip);
		switchMessageTip.setOnClickListener(this);

		this.findViewById(R.id.lw_setting_account).setOnClickListener(this);
		this.findViewById(R.id.lw_modify_password).setOnClickListener(this);
		this.findViewById(R.id.lw_clear_temp).setOnClickListener(this);
		this.findViewById(R.id.lw_update_version).setOnClickListener(this);

		this.findViewById(R.id.lw_feedback_manage).setOnClickListener(this);
		this.findViewById(R.id.lw_about_manage).setOnClickListener(this);
		this.findViewById(R.id.lw_exit_apk).setOnClickListener(this);

		// The switch starts out showing the in-memory notify flag.
		if (MelridexContext.mSystemInfo.hasNotify()) {
			switchMessageTip.setChecked(true);
		} else {
			switchMessageTip.setChecked(false);
		}
		
		// The task is given mHandler. Its SETTING_HANDLER_CACHE_SIZE case writes a Long from it
		// into the cache-size label.
		CacheTack cacheTack = new CacheTack(CloudSettingActivity.this,
				mHandler);
		// Runs the task through AsyncTaskInstrumentation when it is an AsyncTask, and otherwise
		// through its own execute. In both cases it gets an empty Void array.
		Void[] params = new Void[0];
		if (!(cacheTack instanceof AsyncTask)) {
			cacheTack.execute(params);
		} else {
			AsyncTaskInstrumentation.execute((AsyncTask) cacheTack, params);
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.switchMessageTip) {
			// By the time of the click the checkbox already shows its new state. Writing 1 or 0 to
			// ActionDB and updating mSystemInfo keeps the stored and in-memory settings matched.
			if (switchMessageTip.isChecked()) {
				ActionDB.updateNotifyInfoConfigs(this, 1);
				MelridexContext.mSystemInfo.setNotify(true);

			} else {

				ActionDB.updateNotifyInfoConfigs(this, 0);
				MelridexContext.mSystemInfo.setNotify(false);

			}
		} else if (id == R.id.lw_setting_account) {
			Intent intentAccount = new Intent(this,
					CloudAccountDetailsActivity.class);
			startActivity(intentAccount);
		} else if (id == R.id.lw_modify_password) {
			Intent modifyPassword = new Intent(this,
					CloudModifyPasswordActivity.class);
			startActivity(modifyPassword);
		} else if (id == R.id.lw_clear_temp) {
			SettingOperateFactory.getInstance().getClearCacheOperate().clearCache();
		} else if (id == R.id.lw_update_version) {
			SettingOperateFactory.getInstance().getUpgradeOperate().checkUpgrade();
		} else if (id == R.id.lw_feedback_manage) {
			Intent feedback = new Intent(this, CloudFeedbackActivity.class);
			startActivity(feedback);
		} else if (id == R.id.lw_about_manage) {
			Intent about = new Intent(this, CloudAboutActivity.class);
			startActivity(about);
		} else if (id == R.id.lw_exit_apk) {
			// A new QuitOperate is created for each exit click.
			new QuitOperate(this).quit();
		}
	}

	@Override
	public void onResponse(int type, Bundle bundleParam, boolean success,
			String responseCode, Object obj, MelridexServerException ex) {
		// This runs for every response type, before the base class and before the type-21 upgrade
		// routing below.
		ContactsOperateFactory.getInstance().getContactsOperate().onResponse(type, bundleParam, success, responseCode,
				obj, ex);
		super.onResponse(type, bundleParam, success, responseCode, obj, ex);
		switch (type) {
		case 21:
			SettingOperateFactory.getInstance().getUpgradeOperate().onResponse(type, bundleParam, success, responseCode, obj, ex);
			break;
		default:
			break;
		}
	}

	@Override
	public void initMHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SettingConst.SETTING_HANDLER_CACHE_SIZE:
					// msg.obj must be a Long byte count, which Utils.getSize formats for the cache
					// label.
					Long size = (Long) msg.obj;
					((TextView)findViewById(R.id.lw_temp_tv)).setText(Utils.getSize(size.longValue()));
			       	break;				
				}				
			}
		};		
	}

	@Override
	public void refresh() {
		
	}
}
