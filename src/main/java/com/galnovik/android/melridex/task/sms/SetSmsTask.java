package com.galnovik.android.melridex.task.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Telephony;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.util.MLog;

import java.util.List;
import java.util.Map;

/**
 * Puts the messages of the latest SMS backup back on the phone; those it already holds (same
 * address, time and text) are left alone. The handler hears 0 (started), 7 when the server has no
 * backup, 4 with {done, total} and 5 with whether it worked.
 */
public class SetSmsTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final Handler handler;

    public SetSmsTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        handler.sendEmptyMessage(0);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        List<Object> messages;
        try {
            messages = MelridexContext.mApi.smsDownload(null);
        } catch (Exception e) {
            MLog.e(getClass().getSimpleName(), e);
            return false;
        }
        if (messages.isEmpty()) {
            handler.sendEmptyMessage(7);
            return null;
        }
        int done = 0;
        for (Object item : messages) {
            @SuppressWarnings("unchecked")
            Map<String, Object> message = (Map<String, Object>) item;
            String address = String.valueOf(message.get("address"));
            String body = String.valueOf(message.get("body"));
            long date = ((Number) message.get("date")).longValue();
            Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {Telephony.Sms._ID},
                    Telephony.Sms.ADDRESS + "=? AND " + Telephony.Sms.DATE + "=? AND " + Telephony.Sms.BODY + "=?",
                    new String[] {address, String.valueOf(date), body}, null);
            boolean present = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
            if (!present) {
                ContentValues values = new ContentValues();
                values.put(Telephony.Sms.ADDRESS, address);
                values.put(Telephony.Sms.BODY, body);
                values.put(Telephony.Sms.DATE, date);
                values.put(Telephony.Sms.TYPE, ((Number) message.get("type")).intValue());
                values.put(Telephony.Sms.READ, 1);
                context.getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);
            }
            handler.sendMessage(handler.obtainMessage(4, new Integer[] {++done, messages.size()}));
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success != null) {
            handler.sendMessage(handler.obtainMessage(5, success));
        }
    }
}
