/*
 * Reacts to content changes by looking in the SMS inbox for the newest unread message from each of
 * two numbers held in resources. Each body found is posted to the handler as a message with what =
 * 1. Because the observer is built with that same handler, onChange is delivered on the handler's
 * thread.
 */
package com.ixlavik.intelligenceportal.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal_gaochun.R;

public final class SmsContentObserver extends ContentObserver {

	//线程属性
	private final Handler handler;
	//上下文对象
	private final Activity activity;

	public SmsContentObserver(Activity activity, Handler handler) {
		super(handler);
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		String smsPhone = activity.getResources().getString(R.string.smsphonenumber);
		// Both numbers are queried on every change, so up to two messages can be posted for one
		// change.
		querySms(smsPhone);
		String smsPhone2 = activity.getResources().getString(R.string.smsphonenumber_yidong);
		querySms(smsPhone2);
	}
	
	/**
	 * The cursor is shared between calls; each query replaces it and closes it before returning.
	 */
	private Cursor cursor = null; 

	private void querySms(String smsPhone) {
		try {

			// Selects rows from the given address with read = 0, newest first, so the first row is
			// the latest unread message.
			cursor = activity.getBaseContext().getContentResolver()
					.query(Uri.parse("content://sms/inbox"),
							new String[] { "_id", "address", "read", "body" },// 选择项
							" address=? and read=?", // 条件
							new String[] { smsPhone, "0" }, // 条件值
							"date desc"); // 排序

			if (cursor != null) {
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					String body = cursor.getString(cursor.getColumnIndex("body"));
					Message message1 = new Message();
					message1.obj = body;
					message1.what = 1;
					handler.sendMessage(message1);
					LogUtil.debug("body", body);
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
	}
}
