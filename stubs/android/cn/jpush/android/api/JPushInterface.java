/* Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): the intent actions and
   extras its broadcasts carry, and stopping/resuming push. No push server is reached here: nothing is
   delivered, and the state is kept in this process. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "push.action.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "push.action.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "push.action.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "push.action.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "push.action.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "push.action.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "push.extra.REGISTRATION_ID";
	public static final String EXTRA_TITLE = "push.extra.TITLE";
	public static final String EXTRA_MESSAGE = "push.extra.MESSAGE";
	public static final String EXTRA_EXTRA = "push.extra.EXTRA";
	public static final String EXTRA_ALERT = "push.extra.ALERT";
	public static final String EXTRA_NOTIFICATION_ID = "push.extra.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "push.extra.CONNECTION_CHANGE";

	static boolean stopped;

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}
}
