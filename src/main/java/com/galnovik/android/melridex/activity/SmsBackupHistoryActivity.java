/*
 * Shows the SMS backup history in a list and lets the user delete entries. init binds one adapter
 * to the list and gives the same adapter to a loading operate and a deleting operate, then starts
 * loading at once. onResponse routes server replies by tag: 43 goes to the loader and 62 to the
 * deleter. A retry button reruns the load. Each delete button finds its record through the list
 * position stored in its view tag.
 */
package com.galnovik.android.melridex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.adapter.SmsHistoryAdapter;
import com.galnovik.android.melridex.operate.sms.SmsHistoryDeleteOperate;
import com.galnovik.android.melridex.operate.sms.SmsHistoryOperate;
import com.melridex.client.bean.sms.SmsHistory;
import com.melridex.client.exception.MelridexServerException;

public class SmsBackupHistoryActivity extends BaseHttpActivity implements
        View.OnClickListener {

    SmsHistoryAdapter adapter;
    SmsHistoryOperate smsHistoryOperate;
    SmsHistoryDeleteOperate smsHistoryDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_sms_record);
        init();
    }

    public void init() {
        // Created with no data; both operates below are given this same adapter instance.
        adapter = new SmsHistoryAdapter(this, null);
        adapter.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lw_list_view);
        listView.setAdapter(adapter);
        findViewById(R.id.net_error_retry).setOnClickListener(this);
        smsHistoryOperate = new SmsHistoryOperate(this, adapter);
        smsHistoryOperate.execute();
        smsHistoryDelete = new SmsHistoryDeleteOperate(this, adapter);
    }

    @Override
    public void onResponse(int responseTag, Bundle options, boolean success,
            String message, Object obj, MelridexServerException cse) {
        // Replies with any other tag are ignored.
        switch (responseTag) {
        case 43:
            smsHistoryOperate.onResponse(responseTag, options, success,
                    message, obj, cse);
            break;
        case 62:
            smsHistoryDelete.onResponse(responseTag, options, success, message,
                    obj, cse);
            break;
        }
    }

    @Override
    public void initMHandler() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.net_error_retry:
            // Reruns the same loader instance created in init.
            smsHistoryOperate.execute();
            break;
        case R.id.sms_delete:
            // The delete button's tag must hold an Integer list position, or this cast fails.
            int position = (Integer) v.getTag();
            SmsHistory smsHistory = adapter.getItem(position);
            smsHistoryDelete.deleteHistory(smsHistory);
            break;
        }
    }

}
