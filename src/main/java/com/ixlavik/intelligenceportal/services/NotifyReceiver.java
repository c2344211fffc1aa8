package com.ixlavik.intelligenceportal.services;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 主服务发出notify_option_type为1的广播时, 启动NotifyService: 它以前台服务启动, 片刻后撤下前台通知
 */
public class NotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("notify_option_type", 0) == 1) {
			context.startService(new Intent(context, NotifyService.class));
		}
	}

	public static class NotifyService extends Service {
		private final Handler handler = new NotifyServiceHandler(this);

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			startForeground(-1213, new Notification());
			handler.postDelayed(new StopForegroundTask(this), 1000);
		}
	}
}
