package com.ixlavik.intelligenceportal.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixlavik.intelligenceportal.utils.CrashLogger;

import java.util.Timer;

/**
 * 此类说明：
 * <p/>
 * 此类主要是实现服务Service组件，启动状态O为
 * {@link android.app.Service#START_STICKY}
 */
public class MainService extends Service {
	public MainService() {
	}

	private int counter = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		CrashLogger.logInfo("testservice", MainService.class, "testservice onCreate");
		MainReceivers.sendStepBroadcast(this);
		MainReceivers.AlarmReceiver.cancelRepeating(getApplicationContext());
		MainReceivers.AlarmReceiver.scheduleRepeating(getApplicationContext());
		super.onCreate();
		startForeground(-1213, new Notification());
		startService(new Intent(this, InnerService.class));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	private Timer timer;

	public static final String START_TYPE = "START_TYPE";

	public static final String START_NOOP = "noop";
	public static final String START_AUTO = "auto";

	public static class InnerService extends Service {

		@Override
		public void onCreate() {
			super.onCreate();
			try {
				startForeground(-1213, new Notification());
				stopSelf();
			} catch (NullPointerException e) {
				//容错处理
			}
		}

		@Override
		public void onDestroy() {
			stopForeground(true);//true 会移除掉通知栏标识 没有此标识，只关闭服务是移除不了标识的。
			super.onDestroy();
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MainReceivers.sendStepBroadcast(this);
		final Intent serviceintent = new Intent(this, NotifyReceiver.class);
		serviceintent.putExtra("notify_option_type", 1);
		try {
			sendBroadcast(serviceintent);
		}
		catch (Exception e) {
		}

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		CrashLogger.logInfo("testservice", MainService.class, "testservice onDestory");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

}
