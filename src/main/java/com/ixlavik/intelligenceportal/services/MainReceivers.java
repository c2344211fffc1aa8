package com.ixlavik.intelligenceportal.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.intelligenceportal.step.StepService;

/**
 * 此类说明：
 * <p/>
 * 此类主要是实现管理APP中的BroadcastReceiver组件
 */

public final class MainReceivers {
	static Context appContext;

	public static void start(Context appContext) {
		MainReceivers.appContext = appContext;

		startMainService(appContext);
	}

	public static void startMainService(Context context) {
		//强制开启MainService
		Intent intent = new Intent(context, MainService.class);
		context.startService(intent);
	}

	public static void sendStepBroadcast(Context context) {
		Intent intent = new Intent(context, MainReceivers.StepReciever.class);
		context.sendBroadcast(intent);
	}

	/**
	 * 此类说明：
	 * <p/>
	 * 开机自启动广播接收器
	 */
	public static class BootReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent serviceintent = new Intent(context, MainService.class);
			serviceintent.putExtra(MainService.START_TYPE, MainService.START_AUTO);
			context.startService(serviceintent);
		}
	}

	/*步数广播*/
	public static class StepReciever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			context.startService(new Intent(context, StepService.class));
		}
	}

	public static class AlarmReceiver extends BroadcastReceiver {


		/**
		 * 此方法说明：
		 * <p/>
		 * 重复闹钟
		 *
		 * @param context app Context
		 */
		public static void scheduleRepeating(Context context) {

			//启动闹钟机制,,每隔10秒发送一次广播
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			final PendingIntent pi =
				PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10 * 1000, 10 * 1000, pi);

		}

		/**
		 * 此方法说明：
		 * <p/>
		 * 取消闹钟服务
		 *
		 * @param context app Context
		 */
		public static void cancelRepeating(Context context) {

			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			final PendingIntent pi =
				PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

			am.cancel(pi);
			pi.cancel();
		}

		/**
		 * 闹钟广播接收器，当有广播消息发过来的时候，此方法执行
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent serviceintent = new Intent(context, MainService.class);
			serviceintent.putExtra(MainService.START_TYPE, MainService.START_NOOP);
			context.startService(serviceintent);
		}
	}

}
