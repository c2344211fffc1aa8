/*
 * Receives JPush broadcasts and branches on the intent action. A new registration ID is uploaded
 * through SyncManager. A custom message goes either to PluginLauncher or to a local notification
 * built by PushNotifier. An opened notification has its extras parsed and routed by PushNotifier.
 * Notification arrival, rich-push callbacks, connection changes and unknown actions are only
 * logged. Every branch reads from the same extras Bundle, which is written to the log before any
 * action check.
 */
package com.ixlavik.intelligenceportal.activity.jpushmsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal.utils.push.PushNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义广播接收极光推送的消息
 */
public class JpushReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by every Log call in this receiver.
     */
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle formats the whole extras Bundle before the action is checked, so each
        // broadcast is logged with all of its keys whichever branch then runs.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            //send the Registration Id to your server...
            SyncManager.getInstance().uploadJpushId("jpush", regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            /**
             * 消息内容
             */
            processCustomMessage(context, bundle);
            // One try covers both branches, so an exception from launching or from building the
            // notification is printed and swallowed instead of escaping onReceive.
            try {
                //透传消息
                if (bundle.getString(JPushInterface.EXTRA_TITLE) != null
                        && bundle.getString(JPushInterface.EXTRA_TITLE).equals("-101")) {
                    PluginLauncher.launch(context, bundle);
                } else {
                    // For any other title, the message text is wrapped by buildMessageJson with an
                    // empty second argument, and the JSON string is what showNotification
                    // receives.
                    JSONObject notitfyInfo = PushNotifier.buildMessageJson(
                            bundle.getString(JPushInterface.EXTRA_MESSAGE), "");
                    PushNotifier.getInstance().showNotification(context, notitfyInfo.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            Log.d(TAG,
                    "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // The extra field is parsed as JSON and its "m" key becomes the message. If the extra
            // is absent or not valid JSON, message stays "" and routing still goes ahead.
            JSONObject otherJsonObject = null;
            String messageStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
            System.out.println("--msg--" + messageStr);
            String message = "";
            if (messageStr != null) {
                try {
                    otherJsonObject = new JSONObject(messageStr);
                    // optString returns "" when "m" is absent, so a JSON extra without that key
                    // acts like a missing extra.
                    message = otherJsonObject.optString("m");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // The alert text falls back to "" when missing, so buildMessageJson gets a
                // non-null second argument here.
                JSONObject info = PushNotifier.buildMessageJson(message,
                        bundle.getString(JPushInterface.EXTRA_ALERT, ""));
                PushNotifier.getInstance();
                // Routing uses the static routeMessage with the message and alert combined into
                // one JSON string.
                PushNotifier.routeMessage(context, info.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Reads false when the connection extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each key goes on its own line. The notification ID is read as an int and the connection
        // flag as a boolean, so their real values print instead of a failed string lookup. All
        // other keys are read as strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
