/*
 * Turns push payloads, JSON strings with keys such as messageType, title, content and moduleId,
 * into either a status-bar notification (showNotification) or an immediate activity launch
 * (routeMessage); buildMessageJson converts a short-keyed form using a to g into those long key
 * names. Type "3" goes to MoudleWebActivity with the HTML title and URL; showNotification sends
 * every other type to PushMsgActivity, while routeMessage treats type "0" apart, choosing between
 * the main screen and the login screens from what is running. The instance carries the
 * notification counter, so ids keep rising only while callers reuse getInstance().
 */
package com.ixlavik.intelligenceportal.utils.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.message.PushMsgActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_extends.LeaderLoginPreActivity;
import com.dalravia.fangxun.R;

import java.util.List;

import org.json.JSONObject;

public final class PushNotifier {

    /**
     * Counts notifications posted by this instance; it is bumped before the payload is parsed, so
     * a payload that fails to parse still uses up a number.
     */
    private int notificationId;
    private static PushNotifier instance;

    public static PushNotifier getInstance() {
        if (instance == null)
            instance = new PushNotifier();
        return instance;
    }

    public final void showNotification(Context paramContext,
                                       String paramString) throws Exception {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        NotificationManager localNotificationManager = (NotificationManager) paramContext.getSystemService("notification");
        String str1 = paramContext.getString(R.string.app_name);
        long l = System.currentTimeMillis();
        // The ticker text is the app name, and the time shown is the moment of posting, not the
        // message's createTime.
        Notification localNotification = new Notification(com.ixlavik.zxing.client.android.R.drawable.icon, str1,
                l);
        // The first call yields 1; the same number serves as request code and notification id, so
        // each call posts a separate entry instead of replacing the previous one.
        this.notificationId = (1 + this.notificationId);
        // A payload that is not a JSON object throws here and propagates to the caller before
        // anything is posted; missing keys read as empty strings through optString.
        JSONObject localJSONObject = JSONObjectInstrumentation.init(paramString);
        String str2 = localJSONObject.optString("messageType");
        String str3 = localJSONObject.optString("title");
        String str4 = localJSONObject.optString("content");
        String str5 = localJSONObject.optString("moduleId");
        localJSONObject.optString("moduleName");
        localJSONObject.optString("userId");
        String str6 = localJSONObject.optString("createTime");
        localJSONObject.optString("sendTime");
        localJSONObject.optString("remindFlag");
        String str7 = localJSONObject.optString("htmlTitle");
        String str8 = localJSONObject.optString("htmlUrl");
        Intent localIntent;
        // Type "3" opens the web page activity; the HTML title and URL are put under two keys
        // each, html_title and title, html_url and url, so either pair can be read there.
        if ("3".equals(str2)) {
            localIntent = new Intent(paramContext.getApplicationContext(), MoudleWebActivity.class);
            localIntent.putExtra("msg_type", str2);
            localIntent.putExtra("module_id", str5);
            localIntent.putExtra("msg_content", str4);
            localIntent.putExtra("html_title", str7);
            localIntent.putExtra("html_url", str8);
            localIntent.putExtra("title", str7);
            localIntent.putExtra("url", str8);
            localIntent.putExtra("ismsg", true);
        } else {
            // Every other type here, including "0", goes to the generic message screen with title,
            // content and creation time.
            localIntent = new Intent(paramContext.getApplicationContext(), PushMsgActivity.class);
            localIntent.putExtra("msg_type", str2);
            localIntent.putExtra("module_id", str5);
            localIntent.putExtra("msg_content", str4);
            localIntent.putExtra("msg_title", str3);
            localIntent.putExtra("msg_createtime", str6);
        }
        // Because the request code is unique per message, FLAG_UPDATE_CURRENT never overwrites
        // another message's extras.
        PendingIntent localPendingIntent = PendingIntent.getActivity(
                paramContext.getApplicationContext(), this.notificationId,
                localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Title and content become the notification's two text lines, and tapping it fires the
        // pending intent built above.
        localNotification.setLatestEventInfo(paramContext.getApplicationContext(),
                str3, str4, localPendingIntent);
        SettingsPrefs.getSetting(paramContext.getApplicationContext(), "String", "isvibrate");
        SettingsPrefs.getSetting(paramContext.getApplicationContext(), "String", "is_ring");
        // Auto-cancel removes the entry once tapped; this assignment replaces any earlier flags,
        // while defaults are OR-ed so vibration and sound are added to what is already set.
        localNotification.flags = Notification.FLAG_AUTO_CANCEL;
        localNotification.defaults |= Notification.DEFAULT_VIBRATE;
        localNotification.defaults |= Notification.DEFAULT_SOUND;
        localNotificationManager.notify(this.notificationId, localNotification);
    }

    /**
     * @param message:json格式 {"a":messageType,"b":title,"c":createTime,"d":htmlTitle,"e":htmlUrl,"f":moduleId,"g":tabId,"content":content}
     * @param content:消息内容，为空时取message中的content
     */
    public static JSONObject buildMessageJson(String message, String content) {
        // Returned even on failure, so a bad message yields an object holding only the keys put
        // before the exception, possibly none.
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: {"a":"3","b":"Hi","content":"x"} with content null gives messageType "3",
            // title "Hi", content "x" and empty strings for the other five keys.
            JSONObject json = JSONObjectInstrumentation.init(message);
            String messageType = json.optString("a");
            String title = json.optString("b");
            String createTime = json.optString("c");
            String htmlTitle = json.optString("d");
            String htmlUrl = json.optString("e");
            String moduleId = json.optString("f");
            String tabId = json.optString("g");
            // The long key names match what routeMessage and showNotification read, with tabId
            // used only by routeMessage.
            jsonObject.put("messageType", messageType);
            jsonObject.put("title", title);
            jsonObject.put("createTime", createTime);
            jsonObject.put("htmlTitle", htmlTitle);
            jsonObject.put("htmlUrl", htmlUrl);
            jsonObject.put("moduleId", moduleId);
            jsonObject.put("tabId", tabId);
            // A null or empty content falls back to the content inside message.
            if (content != null && !"".equals(content)) {
                jsonObject.put("content", content);
            } else {
                jsonObject.put("content", json.optString("content"));
            }
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * @param paramString:（json格式） {"messageType","title","content","moduleId","moduleName","userId","createTime","sendTime","remindFlag","htmlTitle","htmlUrl","tabId"}
     */
    public static void routeMessage(Context paramContext,
                                    String paramString) throws Exception {
        // Same parsing as showNotification, so a malformed payload throws here to the caller; the
        // extra tabId is read for the main-screen branch.
        JSONObject localJSONObject = JSONObjectInstrumentation.init(paramString);
        String str2 = localJSONObject.optString("messageType");
        String str3 = localJSONObject.optString("title");
        String str4 = localJSONObject.optString("content");
        String str5 = localJSONObject.optString("moduleId");
        localJSONObject.optString("moduleName");
        localJSONObject.optString("userId");
        String str6 = localJSONObject.optString("createTime");
        localJSONObject.optString("sendTime");
        localJSONObject.optString("remindFlag");
        String str7 = localJSONObject.optString("htmlTitle");
        String str8 = localJSONObject.optString("htmlUrl");
        String tabId = localJSONObject.optString("tabId");
        Intent localIntent;
        // Type "3" builds the same web intent as showNotification and is launched by the block at
        // the end of the method.
        if ("3".equals(str2)) {
            Context localContext = paramContext.getApplicationContext();
            localIntent = new Intent(localContext, MoudleWebActivity.class);
            localIntent.putExtra("msg_type", str2);
            localIntent.putExtra("module_id", str5);
            localIntent.putExtra("msg_content", str4);
            localIntent.putExtra("html_title", str7);
            localIntent.putExtra("html_url", str8);
            localIntent.putExtra("title", str7);
            localIntent.putExtra("url", str8);
            localIntent.putExtra("ismsg", true);
        } else if ("0".equals(str2)) {
            // preActivity stays null when no live NewMainActivity or LoginActivity is in the
            // application's list.
            Activity preActivity = null;
            int i = IpApplication.getInstance().getActivityList().size();
            boolean mainActivityFlag = false;
            // the most recent live main or login activity decides where to go
            for (int j = i - 1; j >= 0; j--) {
                Activity localActivity2 = IpApplication.getInstance().getActivityList().get(j);
                if ((localActivity2 instanceof NewMainActivity) && !localActivity2.isFinishing()) {
                    mainActivityFlag = true;
                    preActivity = localActivity2;
                    break;
                } else if ((localActivity2 instanceof LoginActivity) && !localActivity2.isFinishing()) {
                    mainActivityFlag = false;
                    preActivity = localActivity2;
                    break;
                }
            }
            // A second scan over the running tasks can override the first: a task whose top is
            // NewMainActivity sets the flag, while one topped by LoginActivity stops the scan and
            // keeps whatever the first scan decided.
            ActivityManager localActivityManager2 = (ActivityManager) IpApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List localList2 = localActivityManager2.getRunningTasks(Integer.MAX_VALUE);
            for (int m = 0; m < localList2.size(); m++) {
                ActivityManager.RunningTaskInfo localRunningTaskInfo2 = localActivityManager2.getRunningTasks(Integer.MAX_VALUE).get(m);
                ComponentName localComponentName = localRunningTaskInfo2.topActivity;
                System.out.println("---cn----" + localComponentName.getClassName());
                if (localComponentName.getClassName().equals(LoginActivity.class.getName())) {
                    break;
                } else if (localComponentName.getClassName().equals(NewMainActivity.class.getName())) {
                    mainActivityFlag = true;
                    break;
                }
            }
            // Example: with a live NewMainActivity below a live LoginActivity in the list, the
            // first scan picks the login screen; if a task is topped by NewMainActivity the main
            // screen is still opened, but preActivity is not a NewMainActivity, so no module
            // switch follows.
            if (mainActivityFlag) {
                Context localContext2 = paramContext;
                // The main screen is brought forward with the tab id from the payload;
                // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context.
                localIntent = new Intent(localContext2, NewMainActivity.class);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                localIntent.putExtra("tabid", tabId);
                localContext2.startActivity(localIntent);
                ModuleSwitcher.getInstance();
                BaseActivity localBaseActivity = (preActivity instanceof NewMainActivity) ? (BaseActivity) preActivity : null;
                CityModuleEntity localCityModuleEntity = IpApplication.getInstance().getModule(str5);
                // The switch runs only for module ids the application knows, and only when the
                // scan found the main activity.
                if (localCityModuleEntity != null && localBaseActivity != null) {
                    ModuleSwitcher.applyPushSwitch(localBaseActivity, str5);
                }
                localIntent = null;
            } else if (preActivity != null) {
                Context localContext2 = paramContext;
                localIntent = new Intent(localContext2, LoginActivity.class);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                localContext2.startActivity(localIntent);
                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                IpApplication.getInstance().setAdModuleKey(str5);
                localIntent = null;
            } else {
                // With neither screen alive, LeaderLoginPreActivity is launched directly and
                // receives the module id as module_id.
                Context localContext = paramContext.getApplicationContext();
                localIntent = new Intent(localContext, LeaderLoginPreActivity.class);
                localIntent.putExtra("module_id", str5);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                paramContext.startActivity(localIntent);
                localIntent = null;
            }
        } else {
            // Every remaining type, including an empty one from a missing messageType, opens the
            // generic message screen.
            Context localContext = paramContext.getApplicationContext();
            localIntent = new Intent(localContext, PushMsgActivity.class);
            localIntent.putExtra("msg_type", str2);
            localIntent.putExtra("module_id", str5);
            localIntent.putExtra("msg_content", str4);
            localIntent.putExtra("msg_title", str3);
            localIntent.putExtra("msg_createtime", str6);
        }
        // the branches that already started their activity leave no intent
        if (localIntent != null) {
            // NEW_TASK is added because paramContext may be a non-activity context such as a
            // service or receiver.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            paramContext.startActivity(localIntent);
        }
    }
}
