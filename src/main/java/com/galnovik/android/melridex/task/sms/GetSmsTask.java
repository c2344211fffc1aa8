package com.galnovik.android.melridex.task.sms;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Telephony;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.util.MLog;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Backs up the phone's text messages: reads them all and sends them to the server as one backup.
 * The handler hears 0 (started), 1 with {done, total} and 3 with whether it worked.
 */
public class GetSmsTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final Handler handler;

    public GetSmsTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        handler.sendEmptyMessage(0);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[] {Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.TYPE},
                null, null, Telephony.Sms.DATE + " ASC");
        if (cursor == null) {
            return false;
        }
        JSONArray messages = new JSONArray();
        try {
            int total = cursor.getCount();
            int done = 0;
            while (cursor.moveToNext()) {
                JSONObject message = new JSONObject();
                message.put("address", cursor.getString(0));
                message.put("body", cursor.getString(1));
                message.put("date", cursor.getLong(2));
                message.put("type", cursor.getInt(3));
                messages.add(message);
                handler.sendMessage(handler.obtainMessage(1, new Integer[] {++done, total}));
            }
        } finally {
            cursor.close();
        }
        try {
            MelridexContext.mApi.smsUpload(MelridexContext.mSystemInfo.getDeviceName(), messages.toJSONString());
            return true;
        } catch (Exception e) {
            MLog.e(getClass().getSimpleName(), e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        handler.sendMessage(handler.obtainMessage(3, success));
    }
}
