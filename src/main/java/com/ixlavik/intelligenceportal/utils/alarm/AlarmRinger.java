package com.ixlavik.intelligenceportal.utils.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.db.SQLiteRing;
import com.ixlavik.intelligenceportal.model.my.calendar.RingTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日程提醒的闹钟：在本地保存的提醒(SQLiteRing)中取下一个时刻设闹钟，到时由RingReceiver响铃提示
 */
public final class AlarmRinger {
	static final String EXTRA_CONTENT = "content";
	static final String EXTRA_TIME = "time";

	private final Context context;

	public AlarmRinger(Context context) {
		this.context = context.getApplicationContext();
	}

	/** 尚未设闹钟时设下一个 */
	public void start() {
		if (UserPrefs.alarmIntent == null) {
			setNextAlarm();
		}
	}

	/** 提醒有变动后重设闹钟 */
	public void refresh() {
		setNextAlarm();
	}

	/**
	 * 设下一个提醒的闹钟（只取要提醒的日程、晚于现在的时刻），没有时取消已设的闹钟
	 */
	public void setNextAlarm() {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (UserPrefs.alarmManager != null && UserPrefs.alarmIntent != null) {
			UserPrefs.alarmManager.cancel(UserPrefs.alarmIntent);
		}
		UserPrefs.alarmManager = alarmManager;
		UserPrefs.alarmIntent = null;
		long now = System.currentTimeMillis();
		long next = Long.MAX_VALUE;
		String content = null;
		String nextTime = null;
		for (RingTime ring : SQLiteRing.getInstance(context).queryAll()) {
			// 提醒标志 0:提醒 1:不提醒
			if (!"0".equals(ring.getRemindFlagNew())) {
				continue;
			}
			for (String time : remindTimes(ring.getRemindTime())) {
				long at = parse(time);
				if (at > now && at < next) {
					next = at;
					nextTime = time;
					content = ring.getTaskContent();
				}
			}
		}
		if (nextTime == null) {
			return;
		}
		Intent intent = new Intent(context, RingReceiver.class);
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_TIME, nextTime);
		UserPrefs.alarmIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, next, UserPrefs.alarmIntent);
	}

	/** 提醒时刻：{"temparray":[{"reminddata":..}]}中的各个时刻，或者就是一个时刻 */
	static String[] remindTimes(String remindTime) {
		if (remindTime == null) {
			return new String[0];
		}
		try {
			if (remindTime.trim().startsWith("{")) {
				JSONArray array = new JSONObject(remindTime).optJSONArray("temparray");
				String[] times = new String[array == null ? 0 : array.length()];
				for (int i = 0; i < times.length; i++) {
					times[i] = array.getJSONObject(i).optString("reminddata");
				}
				return times;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new String[0];
		}
		return new String[] { remindTime };
	}

	private static long parse(String time) {
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" };
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern).parse(time).getTime();
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return 0;
	}

	/**
	 * 闹钟到时：响铃并通知日程内容，再设下一个闹钟
	 */
	public static class RingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(android.R.drawable.ic_popup_reminder)
					.setContentTitle("日程提醒 " + intent.getStringExtra(EXTRA_TIME))
					.setContentText(intent.getStringExtra(EXTRA_CONTENT))
					.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
					.setAutoCancel(true)
					.build();
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(intent.getStringExtra(EXTRA_TIME).hashCode(), notification);
			UserPrefs.alarmIntent = null;
			new AlarmRinger(context).setNextAlarm();
		}
	}
}
