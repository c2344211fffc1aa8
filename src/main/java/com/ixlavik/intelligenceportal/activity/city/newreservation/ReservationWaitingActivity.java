/*
 * Shows a spinning progress screen while reservation data is synchronised, then opens the
 * reservation selection screen once loading has stopped without an error. onCreate starts a
 * table-version check through SyncManager and calls checkData at once. When an update ends,
 * updateFinished posts MSG_UPDATEFINISHED to updateHandler, which calls checkData again. The live
 * activity is kept in a static field from onCreate until onDestroy so getInstance can reach it.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 预约数据初始化界面
 * 
 */
public class ReservationWaitingActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null once this screen has
	 * been destroyed.
	 */
	private static ReservationWaitingActivity instance;

	private TextView textTitle;
	private RelativeLayout layoutBack;
	private ImageView imageProgress;

	public static final int MSG_UPDATEFINISHED = 0;

	public static ReservationWaitingActivity getInstance() {
		return instance;
	}

	public static void setInstance(ReservationWaitingActivity instance) {
		ReservationWaitingActivity.instance = instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInstance(this);
		SyncManager.getInstance().checkTableVersion();
		setContentView(R.layout.reservation_waiting);
		textTitle = (TextView) findViewById(R.id.text_title);
		layoutBack = (RelativeLayout) findViewById(R.id.btn_left);
		imageProgress = (ImageView) findViewById(R.id.progress_in);

		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.progress_in);
		operatingAnim.setFillAfter(false);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		imageProgress.startAnimation(operatingAnim);

		textTitle.setText("预约挂号");
		checkData();
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Does nothing while ReservationUtil reports data is still being fetched. Once fetching stops,
	 * only a non-null, empty error message opens ReservationSelectActivity and closes this screen;
	 * a null or non-empty message is logged and starts another version check.
	 */
	final void checkData() {
		if (!ReservationUtil.isGettingData()) {
			if (ReservationUtil.getErrorMsg() == null
					|| !ReservationUtil.getErrorMsg().equals("")) {
				ReservationUtil.log("上次更新失败，重新检测更新");
				SyncManager.getInstance().checkTableVersion();
			} else {
				Intent intent = new Intent(this, ReservationSelectActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	public Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPDATEFINISHED:
				checkData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts through updateHandler rather than calling checkData directly, so the check and any
	 * startActivity run on the looper of the thread that created this activity.
	 */
	public void updateFinished() {
		updateHandler.obtainMessage(MSG_UPDATEFINISHED).sendToTarget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setInstance(null);
	}
}
