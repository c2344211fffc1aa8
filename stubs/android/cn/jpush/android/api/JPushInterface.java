/* Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): the intent actions and
   extras its broadcasts carry, and stopping/resuming push. Resuming push registers this device (the
   app hears its registration id) and, while push is on, asks the push service named by the system
   property jpush.server (the portal stand-in's push/receive) for the device's messages; each one is
   broadcast to the app as a custom message (title and message text), as JPush does. The registration
   id is made once per install and kept in the app's preferences. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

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

	/** how often the push service is asked for messages */
	static final long POLL_MILLIS = 500;

	static volatile boolean stopped;
	/** the application that hears the pushes, and its registration id (one per install) */
	static volatile Context app;
	static volatile String registrationId;
	static Thread receiver;

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static synchronized void resumePush(Context context) {
		stopped = false;
		app = context.getApplicationContext();
		android.content.SharedPreferences prefs = app.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		if (!prefs.contains("registrationId")) {
			prefs.edit().putString("registrationId", UUID.randomUUID().toString()).commit();
		}
		registrationId = prefs.getString("registrationId", "");
		broadcast(new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, registrationId));
		if (receiver == null) {
			receiver = new Thread(JPushInterface::receive, "push");
			receiver.setDaemon(true);
			receiver.start();
		}
	}

	static void receive() {
		while (true) {
			try {
				Thread.sleep(POLL_MILLIS);
				String server = System.getProperty("jpush.server");
				if (stopped || server == null) {
					continue;
				}
				JSONArray messages = new JSONObject(fetch(server)).getJSONObject("body").getJSONArray("messages");
				for (int i = 0; i < messages.length(); i++) {
					JSONObject message = messages.getJSONObject(i);
					broadcast(new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_TITLE, message.optString("title"))
							.putExtra(EXTRA_MESSAGE, message.optString("message")));
				}
			} catch (Exception e) {
				// the push service is out of reach: ask again later
			}
		}
	}

	static String fetch(String server) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(server).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		OutputStream out = con.getOutputStream();
		out.write(new JSONObject().put("header", new JSONObject().put("registrationId", registrationId).toString())
				.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = con.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	/** Delivers a push broadcast to the app's receivers, on the main thread. */
	static void broadcast(final Intent intent) {
		final Context context = app;
		new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent.setPackage(context.getPackageName())));
	}
}
