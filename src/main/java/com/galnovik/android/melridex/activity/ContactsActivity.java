package com.galnovik.android.melridex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseAuthenticateActivity;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.interf.ItemOperateCallback;
import com.galnovik.android.melridex.model.DeviceInfo;
import com.galnovik.android.melridex.operate.FirstMergeOperate;
import com.galnovik.android.melridex.operate.contact.ContactMenuOperate;
import com.galnovik.android.melridex.operate.contact.ContactStatus;
import com.galnovik.android.melridex.operate.factory.ContactsOperateFactory;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.CircleProgressBar;
import com.galnovik.android.melridex.widget.HeadBar;
import com.melridex.client.exception.MelridexServerException;
import com.melridex.client.model.LContactCount;

/**
 * Contact sync: shows how many contacts the phone and the cloud hold and syncs them. The first
 * sync on a phone asks whether the phone's contacts replace the cloud's (recover) or join them
 * (merge); the menu goes to the time machine or covers one side with the other.
 */
public class ContactsActivity extends BaseAuthenticateActivity implements View.OnClickListener,
        ItemOperateCallback {
    /** Backup meta key of the time of the last sync from this phone. */
    private static final String SYNC_TIME = "contacts_sync_time";

    private boolean isFull;
    private boolean chosen;
    private CircleProgressBar progressBar;
    private ContactMenuOperate menuOperate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_activity_contact_backup);
        ContactsOperateFactory.getInstance().destory();
        ContactsOperateFactory.getInstance().setParams(this, this);
        HeadBar headBar = (HeadBar) findViewById(R.id.lw_headbar);
        headBar.getRightItem().setText("更多");
        headBar.getRightItem().setOnClickListener(this);
        progressBar = (CircleProgressBar) findViewById(R.id.lw_contact_upload_progress);
        progressBar.setInnerViewText("同步");
        findViewById(R.id.contact_sync).setOnClickListener(this);
        menuOperate = new ContactMenuOperate(this, this);
        String time = ActionDB.getBackUpMeta(this, SYNC_TIME);
        ((TextView) findViewById(R.id.lw_contact_sync_tips)).setText(time == null ? "尚未同步" : "上次同步：" + time);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContactStatus.getInstance().setmHandler(mHandler);
        if (fromEntry) {
            ContactsOperateFactory.getInstance().getContactsOperate().count();
        }
    }

    @Override
    protected void configEnd(boolean success, DeviceInfo device, MelridexServerException e) {
        super.configEnd(success, device, e);
        if (success) {
            ContactsOperateFactory.getInstance().getContactsOperate().count();
        }
    }

    /** true: the phone's contacts become the cloud's copy; false: the two are merged. */
    public void setOption(boolean isFull) {
        this.isFull = isFull;
        chosen = true;
    }

    public void startSyncContact() {
        if (Utils.hasNoNet(this)) {
            ContactStatus.getInstance().setSyncContactIng(false);
            return;
        }
        ContactsOperateFactory.getInstance().getContactsOperate().sync(isFull);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lw_head_btn_right) {
            menuOperate.show(v);
        } else if (id == R.id.contact_sync) {
            if (ContactStatus.getInstance().isSyncContactIng()) {
                return;
            }
            if (ActionDB.getBackUpMeta(this, SYNC_TIME) == null && !chosen) {
                // first sync of this phone: recover or merge; the choice clicks here again
                new FirstMergeOperate(this, v).show();
            } else {
                startSyncContact();
            }
        }
    }

    @Override
    public void onResponse(int action, Bundle extras, boolean success, String message, Object obj,
            MelridexServerException e) {
        super.onResponse(action, extras, success, message, obj, e);
        ContactsOperateFactory.getInstance().getContactsOperate().onResponse(action, extras, success, message, obj, e);
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initMHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Utils.MessageBox(ContactsActivity.this, String.valueOf(msg.obj));
                        break;
                    case 2:
                        progressBar.setProgress(((Float) msg.obj).floatValue());
                        break;
                    case 101: // the phone took the cloud's copy (its version in obj)
                    case 100:
                        String time = Utils.toDate(System.currentTimeMillis());
                        ActionDB.updateBackUpMeta(ContactsActivity.this, SYNC_TIME, time);
                        ((TextView) findViewById(R.id.lw_contact_sync_tips)).setText("上次同步：" + time);
                        changeSycnStatus(false);
                        Utils.MessageBox(ContactsActivity.this, "通讯录同步完成");
                        ContactsOperateFactory.getInstance().getContactsOperate().count();
                        break;
                    case 98:
                        changeSycnStatus(false);
                        Utils.MessageBox(ContactsActivity.this, "通讯录同步失败");
                        break;
                    case 102:
                        changeSycnStatus(false);
                        Utils.MessageBox(ContactsActivity.this, "通讯录读写权限不足，请到权限管理中设置");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void updateLocation(Integer[] counts) {
        ((TextView) findViewById(R.id.local_contacts_count)).setText(String.valueOf(counts[0]));
    }

    @Override
    public void updateRemote(LContactCount data) {
        ((TextView) findViewById(R.id.remote_contacts_count)).setText(data.state ? String.valueOf(data.count) : "-");
    }

    @Override
    public void changeSycnStatus(boolean isSync) {
        findViewById(R.id.loading_tip).setVisibility(isSync ? View.VISIBLE : View.GONE);
        progressBar.setInnerViewText(isSync ? "同步中" : "同步");
        if (!isSync) {
            progressBar.setProgress(0f);
        }
    }

    @Override
    public void loadDefaultTip(boolean loadMore) {
    }

    @Override
    public void refresh() {
        ContactsOperateFactory.getInstance().getContactsOperate().count();
    }

    @Override
    protected void onDestroy() {
        ContactStatus.getInstance().setmHandler(null);
        super.onDestroy();
    }
}
